/*
 * Holds no fields; its static nested ListsBean is empty as well.
 */
package com.norleno.gamebox.domain;

public class AllGameResult {
    public static class ListsBean {
    }
}
