/*
 * Wraps a ProgressDialog titled with a fixed prompt and the given content. showProgress creates a
 * new dialog on each call, and dismissProgress hides the most recent one only if it is showing.
 */
package com.norleno.gamebox.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtil {
    private Context context;
    private ProgressDialog dialog;
    private String content;

    public DialogUtil(Context context, String content) {
        this.context = context;
        this.content = content;
    }

    public void showProgress() {
        dialog = ProgressDialog.show(context, "提示", content);
        dialog.setCanceledOnTouchOutside(false);
        // The back key can cancel the dialog, but touches outside it cannot.
        dialog.setCancelable(true);
    }

    public void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
