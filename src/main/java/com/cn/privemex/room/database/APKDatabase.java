/*
 * Room database with the one APKEntity table at schema version 1, opened lazily as a process-wide
 * singleton. getInstance uses double-checked locking and builds with BaseApplicationLike.context,
 * so it must not run before the Application's onCreate.
 */
package com.cn.privemex.room.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.cn.privemex.application.BaseApplicationLike;
import com.cn.privemex.room.dao.APKDao;
import com.cn.privemex.room.entity.APKEntity;

@Database(entities = APKEntity.class, version = 1)
public abstract class APKDatabase extends RoomDatabase {

    private static final String DB_NAME = "apk_database.db";

    /**
     * volatile so a thread that sees a non-null value also sees the fully built database.
     */
    private static volatile APKDatabase instance;

    /**
     * 下载记录在界面线程里读写，所以允许主线程查询
     */
    public static APKDatabase getInstance() {
        if (instance == null) {
            synchronized (APKDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(BaseApplicationLike.context, APKDatabase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract APKDao apkDao();
}
