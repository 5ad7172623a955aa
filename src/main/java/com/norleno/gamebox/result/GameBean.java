/*
 * Game summary with an id, name, image and slide URL; GameDetailBean lists these as suggestions.
 */
package com.norleno.gamebox.result;

public class GameBean {
    private String gameId;
    private String gameName;
    private String imageUrl;
    private String slideUrl;

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSlideUrl() {
        return slideUrl;
    }
}
