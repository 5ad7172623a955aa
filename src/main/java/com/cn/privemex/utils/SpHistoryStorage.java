/*
 * Keeps search history in its own preferences file. save reads the list newest first, drops any
 * entry with the same content and any beyond historyMax, then writes the new entry under a
 * timestamp key. Writes use commit, so they are finished when each method returns.
 */
package com.cn.privemex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 搜索历史，保存在SharedPreferences里：键为保存时间，值为搜索内容
 */
public class SpHistoryStorage {

    private static final String SEARCH_HISTORY = "search_history";

    private SharedPreferences sp;
    private int historyMax;

    private SpHistoryStorage(Context context, int historyMax) {
        this.sp = context.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        this.historyMax = historyMax;
    }

    /**
     * @param historyMax 最多保存的条数
     */
    public static SpHistoryStorage getInstance(Context context, int historyMax) {
        // Each call makes a new instance; all of them share the search_history file, and
        // historyMax only limits that instance's save calls.
        return new SpHistoryStorage(context, historyMax);
    }

    /**
     * 保存一条搜索，重复的内容移到最前，超出条数时删掉最早的
     */
    public void save(String content) {
        List<SearchHistoryModel> list = sortHistory();
        SharedPreferences.Editor editor = sp.edit();
        long time = System.currentTimeMillis();
        if (!list.isEmpty()) {
            // The new key is at least one past the newest key, so keys stay unique and the new
            // entry sorts first even within the same millisecond or after the clock moves back.
            time = Math.max(time, Long.parseLong(list.get(0).getTime()) + 1);
        }
        int kept = 1;
        for (SearchHistoryModel model : list) {
            // kept counts the new entry plus older ones retained: with historyMax 3 and history c,
            // b, a, saving d keeps c and b and removes a; saving b instead removes the old b and
            // keeps c and a.
            if (model.getContent().equals(content) || kept >= historyMax) {
                editor.remove(model.getTime());
            } else {
                kept++;
            }
        }
        editor.putString(String.valueOf(time), content);
        editor.commit();
    }

    /**
     * 按时间倒序，最新的在前
     */
    public List<SearchHistoryModel> sortHistory() {
        List<SearchHistoryModel> list = new ArrayList<>();
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            list.add(new SearchHistoryModel(entry.getKey(), String.valueOf(entry.getValue())));
        }
        // Keys are parsed as long and compared in reverse, so the largest timestamp comes first.
        Collections.sort(list, (a, b) -> Long.compare(Long.parseLong(b.getTime()), Long.parseLong(a.getTime())));
        return list;
    }

    public void remove(String time) {
        sp.edit().remove(time).commit();
    }

    public void clear() {
        sp.edit().clear().commit();
    }
}
