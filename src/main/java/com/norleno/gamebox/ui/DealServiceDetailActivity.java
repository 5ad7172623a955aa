/*
 * Help page that shows one of four service sections, chosen by the page extra. ARouter injection
 * sets page in onCreate before initView, which titles the toolbar and makes the matching section
 * visible while hiding the other three; the back arrow closes the page.
 */
package com.norleno.gamebox.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.utils.PkgUtil;
import com.norleno.gamebox.R;

@Route(path = "/app/DealServiceDetailActivity")
public class DealServiceDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Package-visible so the injector can set it; starts at 0 and keeps that value when the extra
     * is missing.
     */
    int page;
    /**
     * Values of page that select service_1_root through service_4_root, in that order.
     */
    public static final int PAGE_REBATE = 1;
    public static final int PAGE_RECHARGE = 2;
    public static final int PAGE_SECURITY = 3;
    public static final int PAGE_OTHER = 4;
    private ImageView leftImage;
    private TextView textTitle;
    private LinearLayout llService1,llService2,llService3,llService4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_service_detail);
        // Must come before initView, which reads page.
        ARouter.getInstance().inject(this);
        PkgUtil.setToolbar(getWindow(), this);
        initView();
    }

    private void initView() {
        leftImage = findViewById(R.id.toolbar_image_left);
        leftImage.setOnClickListener(this);
        textTitle = findViewById(R.id.toolbar_title);
        llService1 = findViewById(R.id.service_1_root);
        llService2 = findViewById(R.id.service_2_root);
        llService3 = findViewById(R.id.service_3_root);
        llService4 = findViewById(R.id.service_4_root);
        // A page outside 1 to 4, the default 0 included, matches no case, so the title stays unset
        // and each section keeps the visibility the layout gives it.
        switch (page) {
            case PAGE_REBATE:
                textTitle.setText("返利帮助");
                llService1.setVisibility(View.VISIBLE);
                llService2.setVisibility(View.GONE);
                llService3.setVisibility(View.GONE);
                llService4.setVisibility(View.GONE);
                break;
            case PAGE_RECHARGE:
                textTitle.setText("充值帮助");
                llService1.setVisibility(View.GONE);
                llService2.setVisibility(View.VISIBLE);
                llService3.setVisibility(View.GONE);
                llService4.setVisibility(View.GONE);
                break;
            case PAGE_SECURITY:
                textTitle.setText("账户安全");
                llService1.setVisibility(View.GONE);
                llService2.setVisibility(View.GONE);
                llService3.setVisibility(View.VISIBLE);
                llService4.setVisibility(View.GONE);
                break;
            case PAGE_OTHER:
                textTitle.setText("其他帮助");
                llService1.setVisibility(View.GONE);
                llService2.setVisibility(View.GONE);
                llService3.setVisibility(View.GONE);
                llService4.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_image_left:
                finish();
                break;
        }

    }
}
