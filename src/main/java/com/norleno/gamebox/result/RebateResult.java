/*
 * A page of rebate records, each naming a game and its image, a role, a server, a sub-account, and
 * a charge amount with its date. Every field is a string, including the amount, the date and the
 * status, so amounts must be parsed before arithmetic and states compared as text. Status is the
 * only mutable field, letting a screen change a record's state in place.
 */
package com.norleno.gamebox.result;

public class RebateResult extends ListResult<RebateResult.RebateBean> {

    /**
     * Static, so records can be created without an enclosing RebateResult.
     */
    public static class RebateBean {
        private String gameId;
        private String gameName;
        private String gameImageUrl;
        private String roleId;
        private String roleName;
        private String serverId;
        private String serverName;
        private String subAccount;
        private String chargeMoney;
        private String chargeDate;
        private String status;

        public String getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGameImageUrl() {
            return gameImageUrl;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getServerId() {
            return serverId;
        }

        public String getServerName() {
            return serverName;
        }

        public String getSubAccount() {
            return subAccount;
        }

        public String getChargeMoney() {
            return chargeMoney;
        }

        public String getChargeDate() {
            return chargeDate;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Replaces the status text only; no other field changes with it.
         */
        public void setStatus(String status) {
            this.status = status;
        }
    }
}
