/*
 * Holds the shared name of the table that stores the APK records.
 */
package com.cn.privemex.room;

public interface TableName {
    String APK_TABLE = "apk_table";
}
