package com.norleno.gamebox.ui;

import android.content.Intent;
import android.net.Uri;

import com.cn.privemex.utils.BtBoxUtils;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void aDeepLinkWithATokenLogsIn() {
        String token = AppHost.login("demo01", "123456").getToken();
        BtBoxUtils.logout();
        SPUtil.put("read_secrecy", true);
        SPUtil.put("first_install", false);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gamebox://open/SafeActivity?token=" + token));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        AppHost.await(() -> SPUtil.get("is_login", false));
        assertEquals("1", SPUtil.get("id", ""));
        AppHost.startNext(SafeActivity.class);
    }
}
