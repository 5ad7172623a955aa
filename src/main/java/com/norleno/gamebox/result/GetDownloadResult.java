/*
 * Carries the single result string returned for a download request.
 */
package com.norleno.gamebox.result;

public class GetDownloadResult {
    private String result;

    public String getResult() {
        return result;
    }
}
