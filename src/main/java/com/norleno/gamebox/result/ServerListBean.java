/*
 * A page of game server openings, each with a game id, name, picture, description, server name and
 * opening time. activeItem is the one mutable field, so a screen can flag a row without rebuilding
 * the list.
 */
package com.norleno.gamebox.result;

public class ServerListBean extends ListResult<ServerListBean.ServerBean> {

    /**
     * Static, so entries can be created without an enclosing ServerListBean.
     */
    public static class ServerBean {
        private String gid;
        private String gameName;
        private String gamePicUrl;
        private String content;
        private String openServerName;
        private String openServerTime;
        /**
         * False until set, whatever the other fields hold.
         */
        private boolean activeItem;

        public String getGid() {
            return gid;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGamePicUrl() {
            return gamePicUrl;
        }

        public String getContent() {
            return content;
        }

        public String getOpenServerName() {
            return openServerName;
        }

        public String getOpenServerTime() {
            return openServerTime;
        }

        public boolean isActiveItem() {
            return activeItem;
        }

        public void setActiveItem(boolean activeItem) {
            this.activeItem = activeItem;
        }
    }
}
