/*
 * Click callbacks for a list item chosen by position and for a single button.
 */
package com.norleno.gamebox.myinterface;

public interface RecyclerViewOnClick {
    void OnItemClick(int pos);
    void OnButtonClick();
}
