/*
 * Callback contract that receives the clicked View and its position for an item click.
 */
package com.norleno.gamebox.myinterface;

import android.view.View;

public interface AutoAdjustItemClickListener {
    public void onItemClick(View view, int position);
}
