/*
 * Shows a dialog fragment in which the user types a new nickname, with the current one shown as
 * the hint. A non-empty entry is passed to the caller's UpdateNickNameListener and the dialog
 * closes. onCreateView inflates dialog_user_name_update and sets up the confirm, clear and cancel
 * views. initEditText then links the confirm button's style and the clear icon's visibility to
 * whether the field is empty. Both the confirm view and the keyboard action submit the entry, and
 * both ignore empty text. onStart sets the window to a fixed size and centres it vertically.
 */
package com.norleno.gamebox.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.privemex.utils.BtBoxUtils;
import com.cn.privemex.widget.BaseDialogFragment;
import com.norleno.gamebox.R;

/**
 * <p>修改昵称弹窗</p>
 **/
public class NickNameUpdateDialog extends BaseDialogFragment implements View.OnClickListener {

    private EditText editText;
    private TextView tvOk;
    private ImageView ivClear;
    /**
     * Used only as the hint, so the field starts empty and the old name is never submitted unless
     * it is typed again.
     */
    private String nickName;
    /**
     * Receives the new name once per successful submission, just before dismiss.
     */
    private UpdateNickNameListener listener;

    /**
     * The constructor is the only place either field is set.
     */
    public NickNameUpdateDialog(String nickName, UpdateNickNameListener listener) {
        this.nickName = nickName;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_user_name_update, container, false);
        // Removes the dialog title so that only the inflated layout is shown.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        tvOk = view.findViewById(R.id.tv_nickName_ok);
        tvOk.setOnClickListener(this);
        ivClear = view.findViewById(R.id.iv_nickName_update);
        ivClear.setOnClickListener(this);
        view.findViewById(R.id.tv_nickName_cancel).setOnClickListener(this);
        editText = view.findViewById(R.id.et_nickName_update);
        // Runs after all the lookups, because the watcher and the action listener use tvOk,
        // ivClear and editText.
        initEditText();
        return view;
    }

    private void initEditText() {
        editText.setHint(nickName);
        // Only afterTextChanged does anything; it fires on every edit, including the clear icon's
        // setText.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text gives a grey confirm button and hides the clear icon. For example,
                // typing "a" switches to the enabled style and white text, and deleting it
                // switches back. The starting look comes from the layout, because the watcher only
                // fires on a change.
                if (TextUtils.isEmpty(s.toString())) {
                    tvOk.setBackgroundResource(R.drawable.bg_nick_name_cancel);
                    ivClear.setVisibility(View.GONE);
                    tvOk.setTextColor(requireContext().getResources().getColor(R.color.color_AAAAAA));
                } else {
                    tvOk.setBackgroundResource(R.drawable.bg_nick_name_enable);
                    ivClear.setVisibility(View.VISIBLE);
                    tvOk.setTextColor(requireContext().getResources().getColor(R.color.common_white));
                }
            }
        });
        // The keyboard action submits just as the confirm view does; returning false leaves the
        // event unconsumed, so the default action handling still runs.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                listener.updateNickName(editText.getText().toString());
                dismiss();
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nickName_ok:
                // Empty input keeps the dialog open and does not call the listener.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    listener.updateNickName(editText.getText().toString());
                    dismiss();
                }
                break;
            case R.id.iv_nickName_update:
                // Clearing fires afterTextChanged, which hides this icon and greys the confirm
                // button again.
                editText.setText("");
                break;
            case R.id.tv_nickName_cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // If the dialog or its window is missing, no window styling is applied.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.bg_nick_name_update);
            dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            // Only the fixed pixel sizes set below from BtBoxUtils.dip2px for 290 by 182 dp are
            // kept, because setAttributes replaces this width and height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = BtBoxUtils.dip2px(requireContext(), 290);
            layoutParams.height = BtBoxUtils.dip2px(requireContext(), 182);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            dialog.getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Callback through which the dialog returns the entered name; it is called only with non-empty
     * text.
     */
    public interface UpdateNickNameListener {
        /**
         * 修改昵称
         *
         * @param nickName 输入的新昵称
         */
        void updateNickName(String nickName);
    }
}
