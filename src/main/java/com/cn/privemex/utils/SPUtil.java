/*
 * Reads and writes single values in the private preferences file named by FILE_NAME, fetched
 * through the application context on each call. put chooses the typed editor method from the
 * value's runtime type and get chooses the typed getter from the default's runtime type, so a read
 * must pass a default of the type the value was stored with.
 */
package com.cn.privemex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cn.privemex.application.BaseApplicationLike;

/**
 * SharedPreferences存取，按默认值的类型读取
 */
public class SPUtil {

    public static final String FILE_NAME = "btbox";

    private static SharedPreferences getSp() {
        return BaseApplicationLike.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, such as Double, is stored as its toString text; a null value is
            // passed on as a null string.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply returns at once and writes to disk in the background.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defaultObject) {
        SharedPreferences sp = getSp();
        // A stored value of another type makes SharedPreferences throw ClassCastException: a value
        // stored as Long and read with an Integer default fails.
        if (defaultObject instanceof String) {
            return (T) sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defaultObject));
        } else if (defaultObject instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultObject));
        } else if (defaultObject instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, (Float) defaultObject));
        } else if (defaultObject instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) defaultObject));
        }
        // A null default, or a default of any other type, is returned as is without reading the
        // file.
        return defaultObject;
    }

    public static void remove(String key) {
        getSp().edit().remove(key).apply();
    }
}
