/*
 * Opens web screens by route and drives the bridge that DWebView registers as _dsbridge, calling
 * it the way page script does. The call helper invokes the bridge's call(method, args) by
 * reflection and returns its synchronous answer. When a request names a callback through
 * _dscbstub, the answer comes back instead as JavaScript evaluated on the WebView, which is read
 * after a short settle. The tests cover loading a URL with its title and token cookie, the H5 game
 * screen, key storage, clipboard, share, opening other screens, closing, and login.
 */
package com.norleno.gamebox.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.utils.SPUtil;
import com.cn.privemex.widget.webview.DWebView;
import com.norleno.gamebox.R;
import com.norleno.gamebox.network.HttpUrl;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web pages, H5 games and the page script's bridge to JsApi. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static BaseWebViewActivity open(String url, String title) {
        // url and title travel as string extras of the route. The bridge tests pass a null title.
        ARouter.getInstance().build("/app/BaseWebViewActivity").withString("url", url).withString("title", title).navigation();
        return AppHost.startNext(BaseWebViewActivity.class);
    }

    private static WebView web(BaseWebViewActivity page) {
        // DWebView wraps a WebView, and getView returns the view that holds the bridge and the
        // loaded URL.
        return (WebView) ((DWebView) page.findViewById(R.id.web_view)).getView();
    }

    /** Calls the bridge as page script does: window._dsbridge.call(method, args). */
    private static String call(BaseWebViewActivity page, String method, String args) throws Exception {
        // The bridge is looked up on the shadow WebView under the name that page script uses.
        Object bridge = shadowOf(web(page)).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // setAccessible lets the reflective call go through even when the bridge class is not
        // public.
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, args);
    }

    @Test
    public void pageOpensItsUrlUnderItsTitleWithTheUsersToken() {
        String token = AppHost.login("demo01", "123456").getToken();
        // The page URL is built on the host that HttpUrl.getMode returns, and the cookie is
        // checked for that same URL.
        String url = HttpUrl.getMode() + "welcome/zy_rule";
        BaseWebViewActivity page = open(url, "充值转移");

        assertEquals(url, shadowOf(web(page)).getLastLoadedUrl());
        assertTrue(AppHost.texts(page).contains("充值转移"));
        // The token reaches the page as a cookie on its URL, in the form token=<value>.
        assertTrue(CookieManager.getInstance().getCookie(url).contains("token=" + token));
    }

    @Test
    public void htmlGameOpensItsUrlWithoutTitleBar() {
        String url = "http://h5game.appserver.example/5/index.html";
        ARouter.getInstance().build("/app/HtmlGameActivity").withString("url", url).navigation();
        HtmlGameActivity game = AppHost.startNext(HtmlGameActivity.class);

        assertEquals(url, shadowOf(web(game)).getLastLoadedUrl());
        // The H5 game screen hides the title view entirely (GONE) rather than leaving it empty.
        assertEquals(View.GONE, game.findViewById(R.id.tv_web_title).getVisibility());
    }

    @Test
    public void pageSavesAndReadsKeysThroughTheBridge() throws Exception {
        BaseWebViewActivity page = open("http://app-h5.dev.appserver.example/", null);

        // A save answers synchronously with code 0 and null data, and writes the key into SPUtil.
        assertEquals("{\"code\":0,\"data\":null}", call(page, "web_saveKeyValue", "{\"data\":{\"nick\":\"小明\"}}"));
        assertEquals("小明", SPUtil.get("nick", ""));
        // With _dscbstub set, the value is sent back by calling that name. The settle lets the
        // evaluation run, so nick stored as 小明 comes back as cb1("小明").
        call(page, "web_getValueForKey", "{\"data\":\"nick\",\"_dscbstub\":\"cb1\"}");
        AppHost.settle(50);
        assertEquals("cb1(\"小明\")", shadowOf(web(page)).getLastEvaluatedJavascript());
        // A method name the bridge does not know answers code -1.
        assertEquals("{\"code\":-1}", call(page, "web_noSuchMethod", "{}"));
    }

    @Test
    public void pageCopiesSharesOpensGamesAndScreensAndCloses() throws Exception {
        BaseWebViewActivity page = open("http://app-h5.dev.appserver.example/", null);

        call(page, "web_copyText", "{\"data\":\"GIFT-2024\"}");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-2024", clipboard.getText().toString());

        // Platform 4 with a callback stub. In this environment the share cannot go ahead and ends
        // in a toast, which the test waits for.
        call(page, "web_share", "{\"data\":{\"title\":\"t\",\"content\":\"c\",\"link\":\"http://x.example/\",\"imageurl\":\"http://img.appserver.example/a.png\",\"platform\":4},\"_dscbstub\":\"cb\"}");
        AppHost.await(() -> "QQ未安装".equals(ShadowToast.getTextOfLatestToast()));

        call(page, "web_openHtmlGame", "{\"data\":\"http://h5game.appserver.example/6/index.html\"}");
        // web_openHtmlGame starts the H5 game screen on the given URL.
        assertEquals("http://h5game.appserver.example/6/index.html", shadowOf(web(AppHost.startNext(HtmlGameActivity.class))).getLastLoadedUrl());

        // web_nativePage navigates to the android route path in data. The screen class is checked
        // on the started intent.
        call(page, "web_nativePage", "{\"data\":{\"android\":\"/app/InvateActivity\"}}");
        AppHost.settle(50);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InvateActivity.class.getName(), next.getComponent().getClassName());

        call(page, "web_closeWindow", "{}");
        // web_closeWindow finishes the hosting screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageLogsInThroughTheLoginScreenAndGetsTheUser() throws Exception {
        BaseWebViewActivity page = open("http://app-h5.dev.appserver.example/", null);
        // Asks for a login with callback stub cb2, which starts the login screen.
        call(page, "web_openLogin", "{\"_dscbstub\":\"cb2\"}");
        LoginActivity login = AppHost.startNext(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_username)).setText("demo01");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes itself after a successful login, and the test waits for that.
        AppHost.await(login::isFinishing);

        // The login's result code and data are handed back to the page explicitly, since the test
        // moves them between the two screens itself.
        shadowOf(page).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        AppHost.settle(50);
        String answer = shadowOf(web(page)).getLastEvaluatedJavascript();
        // The callback must call cb2 with an argument that includes the account name. The answer
        // is also the failure message, so a wrong reply is shown.
        assertTrue(answer, answer.startsWith("cb2(") && answer.contains("demo01"));
    }
}
