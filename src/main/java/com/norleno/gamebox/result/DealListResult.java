/*
 * List reply of trade listings, typed through ListResult with DetailBean as entries. Each entry
 * holds an id, image, title, description, game name, and price and charge amounts as doubles.
 */
package com.norleno.gamebox.result;

public class DealListResult extends ListResult<DealListResult.DetailBean> {

    public static class DetailBean {
        private String id;
        private String imageUrl;
        private String title;
        private String description;
        private String gameName;
        /**
         * A JSON number such as 12.5 arrives as 12.5, and a missing one as 0.0.
         */
        private double goodsPrice;
        private double chargeMoney;

        public String getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getGameName() {
            return gameName;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public double getChargeMoney() {
            return chargeMoney;
        }
    }
}
