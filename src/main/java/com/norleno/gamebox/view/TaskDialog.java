/*
 * Shows a title and a text body in a dialog styled by style_dialog. Both are set once in the
 * constructor, after setContentView, because findViewById needs the inflated layout.
 */
package com.norleno.gamebox.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.norleno.gamebox.R;

/**
 * 任务详情弹窗：标题和说明
 */
public class TaskDialog extends Dialog {

    public TaskDialog(Context context, String title, String content) {
        super(context, R.style.style_dialog);
        setContentView(R.layout.dialog_task);
        ((TextView) findViewById(R.id.tv_task_title)).setText(title);
        ((TextView) findViewById(R.id.tv_task_content)).setText(content);
    }
}
