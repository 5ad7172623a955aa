/*
 * List reply whose entries are CouponDetailBean; it adds nothing of its own.
 */
package com.norleno.gamebox.result;

public class CouponListResult extends ListResult<CouponDetailBean> {
}
