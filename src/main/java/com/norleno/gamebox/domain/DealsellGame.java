/*
 * Wraps a list c of games, each with gid, gamename and pic1 strings. The fields are private and
 * have getters only, so they can be filled only by reflection, and c stays null until then.
 */
package com.norleno.gamebox.domain;

import java.util.List;

public class DealsellGame {
    private List<ListsBean> c;

    public List<ListsBean> getC() {
        return c;
    }

    public static class ListsBean {
        private String gid;
        private String gamename;
        private String pic1;

        public String getGid() {
            return gid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getPic1() {
            return pic1;
        }
    }
}
