/*
 * Collects a line of text from the user and hands it back to the caller. Launch extras supply the
 * title, hint, button label and maximum length. A text watcher keeps the counter, the send button
 * and the pencil icon in step with the input. Sending puts the text under the "content" extra with
 * result code 200 and finishes; tapping the outer layout closes the screen with no result set.
 */
package com.norleno.gamebox.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.toast.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.norleno.gamebox.R;

@Route(path = "/app/InputTextActivity")
public class InputTextActivity extends BaseActivity {
    private TextView tvSend;
    private EditText editText;
    private TextView tvSize, tvTitle;
    private ImageView editIcon;
    /**
     * This field hides Activity.RESULT_OK inside the class, so callers receive 200 and not the
     * platform's RESULT_OK value.
     */
    private static final int RESULT_OK = 200;
    /**
     * This one value sets both the LengthFilter and the counter's limit; if the extra is missing
     * it stays 0, and LengthFilter(0) then accepts no characters.
     */
    @Autowired
    int contentSize;
    @Autowired
    String hint;
    @Autowired
    String btnText;
    @Autowired
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        // Must come after super.onCreate and before initView, because initView reads the injected
        // fields.
        ARouter.getInstance().inject(this);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarEnable(false)
                .init();
        tvSend = findViewById(R.id.tv_input_dialog_send);
        tvTitle = findViewById(R.id.tv_input_dialog_title);
        tvSize = findViewById(R.id.tv_input_dialog_size);
        editText = findViewById(R.id.et_input_dialog);
        editIcon = findViewById(R.id.icon_write);
        LinearLayout outSide = findViewById(R.id.ll_outside);
        outSide.setOnClickListener(view -> finish());
        initView();
    }

    private void initView() {
        // A missing title hides the title view instead of showing it empty.
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        editText.setFocusable(true);
        tvSize.setText(String.format("0/%d", contentSize));
        tvSend.setText(btnText);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentSize)});
        editText.setHint(hint);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts the raw text, spaces included: with contentSize 50, typing three spaces
                // shows 3/50 and makes the button clickable, but the click handler below trims the
                // text and answers with a toast instead.
                int textLength = editText.getText().toString().length();
                if (textLength > 0) {
                    tvSend.setTextColor(Color.parseColor("#FDB71C"));
                    tvSend.setClickable(true);
                    editIcon.setVisibility(View.GONE);
                } else {
                    tvSend.setTextColor(Color.parseColor("#cccccc"));
                    tvSend.setClickable(false);
                    editIcon.setVisibility(View.VISIBLE);
                }
                tvSize.setText(String.format("%d/%d", textLength, contentSize));
            }
        });
        tvSend.setOnClickListener(view -> {
            if (editText.getText().toString().trim().length() > 0) {
                sendResult();
            } else {
                ToastUtil.toast("输入内容为空");
            }
        });
    }

    private void sendResult() {
        Intent intent = new Intent();
        intent.putExtra("content", editText.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
