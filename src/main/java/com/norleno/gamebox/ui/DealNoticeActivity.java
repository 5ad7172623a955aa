/*
 * Shows a static trade-notice page whose only interaction is a close icon that finishes the
 * activity. onCreate applies the shared toolbar setup before setContentView. On API 23 and later
 * it also asks for dark status-bar icons and lets the layout extend under the status bar.
 */
package com.norleno.gamebox.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.privemex.utils.PkgUtil;
import com.norleno.gamebox.R;

/**
 * 交易须知
 */
@Route(path = "/app/DealNoticeActivity")
public class DealNoticeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PkgUtil.setToolbar(getWindow(), this);
        setContentView(R.layout.activity_deal_notice);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (Android 6.0), so older devices
        // skip these flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        initViews();
    }

    private void initViews() {
        imageLeft = findViewById(R.id.image_finish);
        imageLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.image_finish:
                finish();
                break;
        }
    }
}
