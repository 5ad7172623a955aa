/*
 * Listener contract for item clicks by text or by position, plus a long click with no arguments.
 */
package com.norleno.gamebox.myinterface;

public interface OnItemClickListener {
    void onItemClick(String item);

    void onItemClick(int position);

    void onItemLongClick();
}
