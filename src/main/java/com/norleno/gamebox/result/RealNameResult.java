/*
 * Holds the account's real-name check: whether it passed, plus the recorded name and ID card
 * number.
 */
package com.norleno.gamebox.result;

public class RealNameResult {
    private boolean real;
    private String realName;
    private String idCard;

    public boolean isReal() {
        return real;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }
}
