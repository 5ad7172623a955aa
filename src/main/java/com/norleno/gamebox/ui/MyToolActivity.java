/*
 * Builds a menu screen whose four entries each open another screen through ARouter by route path.
 * The activity keeps no state of its own; every click is handled by the same onClick.
 */
package com.norleno.gamebox.ui;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.R;

/**
 * 我的妙用：金币商城、平台币充值、返利和任务中心的入口
 */
@Route(path = "/app/MyToolActivity")
public class MyToolActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tool);
        initTitle(R.id.navigation_title, R.id.tv_back, "我的妙用");
        // The activity is the single listener for all four entries, so onClick tells them apart by
        // view id.
        findViewById(R.id.tool_coin_mall).setOnClickListener(this);
        findViewById(R.id.tool_ptb).setOnClickListener(this);
        findViewById(R.id.tool_rebate).setOnClickListener(this);
        findViewById(R.id.tool_task).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any id not listed here falls to default and does nothing.
        switch (v.getId()) {
            case R.id.tool_coin_mall://金币商城
                // Each path must match a @Route on the target activity, or navigation finds no
                // screen to open.
                ARouter.getInstance().build("/app/VouchersActivity").navigation();
                break;
            case R.id.tool_ptb://平台币充值
                ARouter.getInstance().build("/app/PtbActivity").navigation();
                break;
            case R.id.tool_rebate://我的返利
                ARouter.getInstance().build("/app/RebateActivity").navigation();
                break;
            case R.id.tool_task://任务中心
                ARouter.getInstance().build("/app/TaskActivity").navigation();
                break;
            default:
                break;
        }
    }
}
