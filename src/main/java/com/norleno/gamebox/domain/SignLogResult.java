/*
 * Holds a and c with getters only; both stay null until set by reflection, such as by a JSON
 * parser.
 */
package com.norleno.gamebox.domain;

import java.util.List;

/**
 * 签到记录：a 状态（"1" 成功），c 已签到的日期（yyyy-MM-dd）
 */
public class SignLogResult {
    private String a;
    private List<String> c;

    public String getA() {
        return a;
    }

    public List<String> getC() {
        return c;
    }
}
