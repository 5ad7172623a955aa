/*
 * Shows an update prompt with version, size and release notes, and reports the user's choice to a
 * caller-supplied listener. The five-argument constructor supplies all data. A dialog without a
 * listener closes itself in onCreate. When the update is forced, the cancel button is hidden and
 * only the update button remains.
 */
package com.cn.privemex.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.privemex.R;
import com.cn.privemex.application.BaseApplicationLike;
import com.cn.privemex.utils.BtBoxUtils;

public class UpDateDialog extends BaseDialogFragment {

    private String version;
    private String size;
    private String content;
    /**
     * When true, onCreateView hides the cancel button, so the user cannot dismiss the prompt
     * through the dialog's own buttons.
     */
    private boolean upDate_rightNow;
    private OnClickListener mListener;

    /**
     * Leaves every field null or false. Nothing is saved to a Bundle, so an instance recreated
     * through this constructor has no listener and is closed in onCreate.
     */
    public UpDateDialog() {
    }

    public UpDateDialog(String version, String size, String content, boolean upDate_rightNow, OnClickListener mListener) {
        this.version = version;
        this.size = size;
        this.content = content;
        this.mListener = mListener;
        this.upDate_rightNow = upDate_rightNow;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.circle_vague_dialog_style);
        // Restored by the system without its caller's listener, it closes; checking for the update
        // again shows a new one.
        if (mListener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update, container, false);
        TextView tv_version = view.findViewById(R.id.tv_version);
        TextView tv_size = view.findViewById(R.id.tv_size);
        TextView tv_content = view.findViewById(R.id.tv_content);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);
        TextView btn_agree = view.findViewById(R.id.btn_agree);
        LinearLayout ll_bottom = view.findViewById(R.id.ll_bottom);
        tv_version.setText(String.format("版本：%s",version));
        tv_size.setText(String.format("更新大小：%s",size));
        tv_content.setText(String.format("更新内容：%s",content));
        // The listener is notified before the dialog is dismissed.
        btn_cancel.setOnClickListener(v -> {
            mListener.onCancelListener();
            dismiss();
        });
        // Does not dismiss the dialog, which stays on screen while downloading. Disabling the
        // button stops a second tap from calling onDownLoadListener again.
        btn_agree.setOnClickListener(view1 -> {
            mListener.onDownLoadListener();
            btn_agree.setText("更新中...");
            btn_agree.setClickable(false);
        });
        // Forced update: hide cancel and center the single update button
        if(upDate_rightNow){
            btn_cancel.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)btn_agree.getLayoutParams();
            layoutParams.setMargins(0,0,0, BtBoxUtils.pix2dip(BaseApplicationLike.context,100));
            btn_cancel.setLayoutParams(layoutParams);
            btn_agree.setText("立即更新");
            btn_agree.setWidth(BtBoxUtils.pix2dip(BaseApplicationLike.context,100));
            ll_bottom.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        return view;
    }

    /**
     * Exactly one callback fires per tap. Cancel is followed by dismissal, while download leaves
     * the dialog open.
     */
    public interface OnClickListener {
        void onCancelListener();

        void onDownLoadListener();
    }
}
