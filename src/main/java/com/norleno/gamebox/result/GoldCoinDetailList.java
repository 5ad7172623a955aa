/*
 * A page of gold-coin history entries, each pairing a time string with an integer coin amount and
 * a remark.
 */
package com.norleno.gamebox.result;

public class GoldCoinDetailList extends ListResult<GoldCoinDetailList.GoldCoinBean> {

    /**
     * Static, so entries can be created without an enclosing list object.
     */
    public static class GoldCoinBean {
        private String time;
        private int gold;
        private String remark;

        public String getTime() {
            return time;
        }

        public int getGold() {
            return gold;
        }

        public String getRemark() {
            return remark;
        }
    }
}
