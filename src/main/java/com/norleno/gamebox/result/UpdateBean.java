/*
 * App update details: version, package size, change text, a force flag and the download address.
 */
package com.norleno.gamebox.result;

public class UpdateBean {
    private String version;
    private String gameSize;
    private String context;
    /**
     * An int rather than a boolean, so callers compare its numeric value; it reads 0 when absent.
     */
    private int isForceUpdate;
    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public String getGameSize() {
        return gameSize;
    }

    public String getContext() {
        return context;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
