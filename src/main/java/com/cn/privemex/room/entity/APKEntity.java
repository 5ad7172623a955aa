/*
 * Room row for one game package download, stored in the table named by TableName.APK_TABLE and
 * keyed by gid, so a gid identifies at most one row. It holds only plain values with getters and
 * setters, which Room uses to read and write the private fields; nothing here updates or checks
 * them.
 */
package com.cn.privemex.room.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.cn.privemex.room.TableName;

/**
 * 游戏安装包的下载记录
 */
@Entity(tableName = TableName.APK_TABLE)
public class APKEntity {

    @PrimaryKey
    @NonNull
    private String gid;
    private String downloadUrl;
    private String pkgName;
    /**
     * currentLength and totalLength are stored exactly as given; nothing here keeps currentLength
     * at or below totalLength.
     */
    private long currentLength;
    private long totalLength;
    /**
     * 1：已下载完成
     */
    private int isLoading;
    private String filePath;
    private String gameIconUrl;
    private String gameName;

    @NonNull
    public String getGid() {
        return gid;
    }

    public void setGid(@NonNull String gid) {
        this.gid = gid;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public long getCurrentLength() {
        return currentLength;
    }

    public void setCurrentLength(long currentLength) {
        this.currentLength = currentLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public int getIsLoading() {
        return isLoading;
    }

    public void setIsLoading(int isLoading) {
        this.isLoading = isLoading;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getGameIconUrl() {
        return gameIconUrl;
    }

    public void setGameIconUrl(String gameIconUrl) {
        this.gameIconUrl = gameIconUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }
}
