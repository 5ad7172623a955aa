/*
 * Turns a JSON answer into a DataBean: parseJson finds the data object and lets Gson build a fresh
 * DataBean from its text, replacing the old one. getData then exposes the page numbers and record
 * rows. When the answer has no usable data object, the previous DataBean stays as it was.
 */
package com.norleno.gamebox.domain;

import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.List;

/**
 * A page of platform-coin records: {data: {lists: [...], total_page, now_page}}.
 */
public class PayRecordsResult {
    /**
     * Starts as an empty DataBean, so getData never returns null, even before parseJson runs; its
     * lists is still null and both page numbers are 0 then.
     */
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public void parseJson(JSONObject jsonObject) {
        // optJSONObject yields null when data is missing or is not an object, and in that case the
        // current data is kept.
        JSONObject dataJson = jsonObject.optJSONObject("data");
        if (dataJson != null) {
            // Gson matches JSON keys to field names exactly, so the keys must be lists, total_page
            // and now_page; any missing key leaves null or 0.
            data = new Gson().fromJson(dataJson.toString(), DataBean.class);
        }
    }

    public static class DataBean {
        private List<ListsBean> lists;
        private int total_page;
        private int now_page;

        public List<ListsBean> getLists() {
            return lists;
        }

        public int getTotal_page() {
            return total_page;
        }

        public int getNow_page() {
            return now_page;
        }

        public static class ListsBean {
            private String id;
            private String lastid;
            private String time;
            private String money;
            private String other;
            private String state;

            public String getId() {
                return id;
            }

            public String getLastid() {
                return lastid;
            }

            public String getTime() {
                return time;
            }

            public String getMoney() {
                return money;
            }

            public String getOther() {
                return other;
            }

            public String getState() {
                return state;
            }
        }
    }
}
