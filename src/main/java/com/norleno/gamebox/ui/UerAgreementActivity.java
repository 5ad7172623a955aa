/*
 * Shows the user agreement page. It styles the toolbar through PkgUtil, sets the title, closes on
 * the back icon, and loads HttpUrl.agreement_url into a WebView.
 */
package com.norleno.gamebox.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.privemex.utils.PkgUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.network.HttpUrl;

@Route(path = "/app/UerAgreementActivity")
public class UerAgreementActivity extends BaseActivity {

    private WebView webView;
    private ImageView imageView;
    private TextView navigation_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uer_agreement);
        PkgUtil.setToolbar(getWindow(),this);

        navigation_title = findViewById(R.id.agree_navigation_title);
        navigation_title.setText("用户协议");

        imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView = findViewById(R.id.wv_useragreement_navigation);
        // The page loads with the WebView's default settings, since none are changed in this
        // method.
        webView.loadUrl(HttpUrl.agreement_url);

    }
}
