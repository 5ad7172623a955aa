/*
 * Abstract base whose three callbacks all do nothing, so a subclass overrides only the ones it
 * needs.
 */
package com.norleno.gamebox.myinterface;

public abstract class OnItemClickListenerImp implements OnItemClickListener {
    @Override
    public void onItemLongClick() {
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onItemClick(String item) {
    }

}
