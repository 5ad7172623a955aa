/*
 * The splash image address together with a game id.
 */
package com.norleno.gamebox.result;

public class SplashResponse {
    private String imgeUrl;
    private String gameId;

    public String getImgeUrl() {
        return imgeUrl;
    }

    public String getGameId() {
        return gameId;
    }
}
