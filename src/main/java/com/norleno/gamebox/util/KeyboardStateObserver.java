/*
 * Each instance registers a global layout listener on the activity's content view when it is
 * built, and on every layout pass compares how far the visible window frame falls short of the
 * root view's height. It keeps the last reported state and calls the listener only when that state
 * changes, so repeated layout passes do not repeat events.
 */
package com.norleno.gamebox.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软键盘的显示与隐藏: 可见区域比根布局矮出屏幕高度的四分之一以上时视为键盘弹出
 */
public class KeyboardStateObserver {
    private final View contentView;
    private OnKeyboardVisibilityListener listener;
    /**
     * Starts false, so the first pass with the keyboard open counts as a change.
     */
    private boolean keyboardShown;

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    private KeyboardStateObserver(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                contentView.getWindowVisibleDisplayFrame(visible);
                int rootHeight = contentView.getRootView().getHeight();
                // For a 2000 px root with visible bottom at 1200, the gap is 800, which exceeds
                // 500, so the keyboard counts as shown.
                boolean shown = rootHeight - visible.bottom > rootHeight / 4;
                // While no listener is set, the stored state is not updated either, so the first
                // change after setting one is still reported.
                if (shown != keyboardShown && listener != null) {
                    keyboardShown = shown;
                    if (shown) {
                        listener.onKeyboardShow();
                    } else {
                        listener.onKeyboardHide();
                    }
                }
            }
        });
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
