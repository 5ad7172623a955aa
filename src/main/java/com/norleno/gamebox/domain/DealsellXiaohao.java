/*
 * Wraps a list c of entries, each holding xiaohao_id, nickname and hint strings. With private
 * fields and getters only, values arrive by reflection, and getC returns null until they do.
 */
package com.norleno.gamebox.domain;

import java.util.List;

public class DealsellXiaohao {
    private List<ListsBean> c;

    public List<ListsBean> getC() {
        return c;
    }

    public static class ListsBean {
        private String xiaohao_id;
        private String nickname;
        private String hint;

        public String getXiaohao_id() {
            return xiaohao_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHint() {
            return hint;
        }
    }
}
