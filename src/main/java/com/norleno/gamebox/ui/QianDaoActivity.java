/*
 * On open, loads the sign log through NetWork and shows how many entries it holds and whether
 * today's date is among them. Tapping sign sends the sign request through GetDataImpl on an
 * AsyncTask and, on success, reloads the log so both labels refresh. The daily task entry routes
 * to TaskClassifyActivity with taskType 1.
 */
package com.norleno.gamebox.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.domain.ABCResult;
import com.norleno.gamebox.domain.SignLogResult;
import com.norleno.gamebox.network.GetDataImpl;
import com.norleno.gamebox.network.NetWork;
import com.norleno.gamebox.network.OkHttpClientManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Request;

/**
 * 每日签到：签到领金币、签到记录和每日任务
 */
@Route(path = "/app/QianDaoActivity")
public class QianDaoActivity extends BaseActivity {
    /**
     * Both labels are written by the sign-log callback, so they must be found before getSignLog
     * runs.
     */
    private TextView tv_sign;
    private TextView tv_sign_days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qian_dao);
        initTitle(R.id.navigation_title, R.id.tv_back, "每日签到");
        tv_sign = findViewById(R.id.tv_sign);
        tv_sign_days = findViewById(R.id.tv_sign_days);
        tv_sign.setOnClickListener(view -> sign());
        // 每日任务列表
        findViewById(R.id.tv_daily_task).setOnClickListener(view ->
                ARouter.getInstance().build("/app/TaskClassifyActivity").withInt("taskType", 1).navigation());
        // Called after the views are set because the callback writes to them.
        getSignLog();
    }

    // 签到记录
    private void getSignLog() {
        NetWork.getInstance().getSignLogUrl(SPUtil.get("id", ""), new OkHttpClientManager.ResultCallback<SignLogResult>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(SignLogResult result) {
                // A null reply or any A other than "1" leaves both labels as they were.
                if (result == null || !"1".equals(result.getA())) {
                    return;
                }
                // The count is the size of list C; for example, three entries give "已累计签到3天".
                tv_sign_days.setText("已累计签到" + result.getC().size() + "天");
                // SimpleDateFormat uses the device's time zone, and contains matches only an entry
                // in exactly the yyyy-MM-dd form.
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                tv_sign.setText(result.getC().contains(today) ? "今日已签到" : "签到");
            }
        });
    }

    // 签到
    private void sign() {
        new AsyncTask<Void, Void, ABCResult>() {
            @Override
            protected ABCResult doInBackground(Void... voids) {
                // Sends the stored user id, which is "" when none is saved.
                return GetDataImpl.getInstance(context).getSignUrl(SPUtil.get("id", ""));
            }

            @Override
            protected void onPostExecute(ABCResult abcResult) {
                // The "" + join turns a null message into the text "null" instead of passing null
                // to the toast.
                Toast.makeText(context, "" + abcResult.getB(), Toast.LENGTH_SHORT).show();
                if ("1".equals(abcResult.getA())) {
                    // Reloading the log is what changes the button to its signed state; the sign
                    // reply itself updates no label.
                    getSignLog();
                }
            }
        }.execute();
    }
}
