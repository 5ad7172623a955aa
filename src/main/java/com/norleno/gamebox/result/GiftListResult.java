/*
 * A page of GiftBean items, using the list and total inherited from ListResult.
 */
package com.norleno.gamebox.result;

public class GiftListResult extends ListResult<GiftBean> {
}
