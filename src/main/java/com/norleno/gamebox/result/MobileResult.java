/*
 * Reports the account's phone number and whether one is bound; bindMobile is false until set.
 */
package com.norleno.gamebox.result;

public class MobileResult {
    private String mobile;
    private boolean bindMobile;

    public String getMobile() {
        return mobile;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }
}
