/*
 * Runs a countdown on a verification-code button. Each tick shows the whole seconds left in grey
 * and keeps the button unclickable, and the finish restores the prompt text, the dark color and
 * clickability. The caller must call start() inherited from CountDownTimer.
 */
package com.norleno.gamebox.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.norleno.gamebox.R;

public class CountDownTimerUtils extends CountDownTimer {
    private TextView mbtn;
    private Context ctx;

    /**
     * @param ctx               上下文
     * @param btn               显示时间的文本框
     * @param millisInFuture    总的时间
     * @param countDownInterval 间隔时间
     */
    public CountDownTimerUtils(Context ctx, TextView btn, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.ctx = ctx;
        this.mbtn = btn;
    }

    public void onFinish() {
        mbtn.setText("获取验证码");
        mbtn.setTextColor(ctx.getResources().getColor(R.color.color_333333));
        mbtn.setClickable(true);
    }

    public void onTick(long millisUntilFinished) {
        mbtn.setClickable(false);
        // Integer division floors, so 59,500 ms left shows as "59s".
        mbtn.setText(String.format("%ds", millisUntilFinished / 1000));
        mbtn.setTextColor(ctx.getResources().getColor(R.color.color_AAAAAA));
    }
}
