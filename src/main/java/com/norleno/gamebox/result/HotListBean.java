/*
 * A page of GameItemResult rows, using ListResult's list and total.
 */
package com.norleno.gamebox.result;

public class HotListBean extends ListResult<GameItemResult> {
}
