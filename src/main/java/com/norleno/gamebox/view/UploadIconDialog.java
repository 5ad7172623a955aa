/*
 * Offers album, camera and cancel choices in a dialog fragment and passes the choice to a listener
 * given to the constructor. Every tap first dismisses the dialog. Album calls upBtnClick, camera
 * calls downBtnClick, and cancel only closes the dialog.
 */
package com.norleno.gamebox.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cn.privemex.widget.BaseDialogFragment;
import com.norleno.gamebox.R;

/**
 * <p>更换头像弹窗：相册、拍照</p>
 **/
public class UploadIconDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Must not be null, because onClick calls it without a check.
     */
    private OnClickListener listener;

    public UploadIconDialog(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_upload_icon, container, false);
        // The title feature must be requested before the dialog gets its content, which the
        // fragment sets only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.tv_upload_album).setOnClickListener(this);
        view.findViewById(R.id.tv_upload_camera).setOnClickListener(this);
        view.findViewById(R.id.tv_upload_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel has no case here, so tapping it only dismisses the dialog.
        switch (v.getId()) {
            case R.id.tv_upload_album:
                listener.upBtnClick();
                break;
            case R.id.tv_upload_camera:
                listener.downBtnClick();
                break;
        }
    }

    /**
     * upBtnClick stands for the album choice and downBtnClick for the camera choice.
     */
    public interface OnClickListener {
        /**
         * 从相册选择
         */
        void upBtnClick();

        /**
         * 拍照
         */
        void downBtnClick();
    }
}
