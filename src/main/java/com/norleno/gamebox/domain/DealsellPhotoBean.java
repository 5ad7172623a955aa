package com.norleno.gamebox.domain;

/**
 * One cell of the photo grid on the sell screen: flag 1 is the add-photo cell, 2 a picked photo
 * (path on the device; downloadPath is its address once uploaded).
 */
public class DealsellPhotoBean {
    private int flag;
    private String path;
    private String downloadPath;

    public DealsellPhotoBean(int flag, String path) {
        this.flag = flag;
        this.path = path;
    }

    public int getFlag() {
        return flag;
    }

    public String getPath() {
        return path;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }
}
