/*
 * Static shortcuts from the APKDatabase singleton to its DAO; each call runs synchronously and
 * returns the DAO's result unchanged.
 */
package com.cn.privemex.room;

import com.cn.privemex.room.database.APKDatabase;
import com.cn.privemex.room.entity.APKEntity;

import java.util.List;

public class APKRoomHelper {

    /**
     * Saves through insert-or-replace rather than the update method, so a missing row is created
     * and an existing one is overwritten.
     */
    public static void updateRoom(APKEntity apkEntity) {
        APKDatabase.getInstance().apkDao().insertApkEntity(apkEntity);
    }

    public static void deleteById(String id) {
        APKDatabase.getInstance().apkDao().deleteById(id);
    }

    /**
     * Returns null when no row has the given gid.
     */
    public static APKEntity getEntity(String gid) {
        return APKDatabase.getInstance().apkDao().queryById(gid);
    }

    public static List<APKEntity> getAll() {
        return APKDatabase.getInstance().apkDao().getAll();
    }
}
