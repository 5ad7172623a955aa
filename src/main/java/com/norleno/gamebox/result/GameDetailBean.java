/*
 * Game detail reply made of one DetailBean and a list of GameBean suggestions. DetailBean holds
 * descriptive strings, welfare lines, photos and int counters. DetailBean and PhotoBean implement
 * Serializable so the detail can travel in a fragment's arguments, and the outer class does not.
 * There are no setters, so every value comes from parsing.
 */
package com.norleno.gamebox.result;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable itself; only the nested DetailBean can go into a Bundle.
 */
public class GameDetailBean {
    private DetailBean gameDetail;
    private List<GameBean> mayLikeGameList;

    public DetailBean getGameDetail() {
        return gameDetail;
    }

    public List<GameBean> getMayLikeGameList() {
        return mayLikeGameList;
    }

    /**
     * Serializable: CommentsFragment hands it over in its arguments.
     */
    public static class DetailBean implements Serializable {
        private String gameName;
        private String imageUrl;
        private String gameIntroduce;
        private String excerpt;
        private String gameUrl;
        private String packageName;
        private String chargeDiscount;
        private String gameTag;
        private String typeWord;
        private List<String> welfare;
        /**
         * Its elements are serialized along with DetailBean, so PhotoBean must stay Serializable
         * or writing the detail fails with NotSerializableException.
         */
        private List<PhotoBean> photoList;
        private String boxContent;
        private String rebate;
        private String vip;
        /**
         * Missing counts parse as 0.
         */
        private int downloadNum;
        private int questionNumber;
        private int answerNumber;

        public String getGameName() {
            return gameName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getGameIntroduce() {
            return gameIntroduce;
        }

        public String getExcerpt() {
            return excerpt;
        }

        public String getGameUrl() {
            return gameUrl;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getChargeDiscount() {
            return chargeDiscount;
        }

        public String getGameTag() {
            return gameTag;
        }

        public String getTypeWord() {
            return typeWord;
        }

        public List<String> getWelfare() {
            return welfare;
        }

        public List<PhotoBean> getPhotoList() {
            return photoList;
        }

        public String getBoxContent() {
            return boxContent;
        }

        public String getRebate() {
            return rebate;
        }

        public String getVip() {
            return vip;
        }

        public int getDownloadNum() {
            return downloadNum;
        }

        public int getQuestionNumber() {
            return questionNumber;
        }

        public int getAnswerNumber() {
            return answerNumber;
        }
    }

    /**
     * Carries one URL; Serializable because DetailBean's photo list holds it.
     */
    public static class PhotoBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
