/*
 * Single-method contract that is handed the APK URL string for a version update.
 */
package com.norleno.gamebox.myinterface;

public interface VersionUpdateImpl {
    void bindService(String apk_url);
}
