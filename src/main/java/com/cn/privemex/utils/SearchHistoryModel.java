/*
 * Read-only pair of a saved search and its key in SpHistoryStorage, where time is the millisecond
 * timestamp string used as that key.
 */
package com.cn.privemex.utils;

/**
 * 一条搜索记录，time为保存时间
 */
public class SearchHistoryModel {
    private String time;
    private String content;

    public SearchHistoryModel(String time, String content) {
        this.time = time;
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
