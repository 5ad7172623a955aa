/*
 * Room DAO for apk_table rows: insert-or-replace, update, delete by gid, and reads of all rows or
 * one row by gid.
 */
package com.cn.privemex.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.cn.privemex.room.entity.APKEntity;

import java.util.List;

@Dao
public interface APKDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertApkEntity(APKEntity apkEntity);

    @Update
    void updateApkEntity(APKEntity apkEntity);

    /**
     * SQLite table names ignore case, so APK_TABLE reaches the table named apk_table elsewhere.
     */
    @Query("DELETE FROM APK_TABLE WHERE gid = :id")
    void deleteById(String id);

    @Query("SELECT * FROM APK_TABLE")
    List<APKEntity> getAll();

    /**
     * 通过gid id查询apk实体
     */
    @Query("SELECT * FROM APK_TABLE WHERE gid = :id")
    APKEntity queryById(String id);
}
