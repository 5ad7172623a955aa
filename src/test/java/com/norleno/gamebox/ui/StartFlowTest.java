/*
 * Runs the app's start-up screens under Robolectric through several paths: a first start with
 * nothing saved, later starts that find saved flags and a splash ad, a deep link that carries a
 * token, a route that passes an object, and the permission screen reporting to a listener. The
 * tests seed or read shared state through SPUtil keys such as read_secrecy, first_install,
 * SPLASH_IMAGE_URL and token. Where a screen should open next, AppHost.startNext takes it as the
 * expected class. Asynchronous results are waited on with AppHost.await or AppHost.settle before
 * any assertion.
 */
package com.norleno.gamebox.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.permission.PermissionUtil;
import com.cn.privemex.permission.RequestPermissionsActivity;
import com.cn.privemex.utils.SPUtil;
import com.google.gson.Gson;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.RealNameResult;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: first launch (notice, permissions, guide, home) and a later launch (splash ad). */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * Builds the launch screen with the MAIN/LAUNCHER intent that a home-screen tap sends, and
     * takes it through create, start, resume and visible with setup(), so its start-up logic has
     * run before the test looks at it.
     */
    private static SplashActivity launch() {
        return Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    /**
     * On a first launch the notice must be accepted, the permissions answered and the guide paged
     * to its jump button before home opens. Home then clears first_install and stores the next
     * splash ad.
     */
    @Test
    public void firstLaunchGoesFromNoticeThroughGuideToHome() {
        SplashActivity splash = launch();
        // Lets work the launch screen has posted run, so the notice fragment is attached before it
        // is looked up by its tag.
        AppHost.settle(200);
        DialogFragment notice = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("main");
        notice.getDialog().findViewById(R.id.btn_agree).performClick();
        assertTrue(SPUtil.get("read_secrecy", false));

        // Accepting the notice starts the permission screen, and the test answers that screen's
        // last request as the system would.
        RequestPermissionsActivity permissions = AppHost.startNext(RequestPermissionsActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(permissions).getLastRequestedPermission();
        // Granting in the shadow application makes later permission checks agree with the result
        // that is delivered next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so each
        // permission is reported granted. For three permissions this passes {0, 0, 0}.
        permissions.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        AppHost.settle(200);

        ViewPager guide = splash.findViewById(R.id.vp_guide);
        // Jumps straight to page index 3 with no scroll animation. The jump button must be visible
        // there for the click to lead home.
        guide.setCurrentItem(3, false);
        assertTrue(splash.findViewById(R.id.iv_jump).isShown());
        splash.findViewById(R.id.iv_jump).performClick();

        MainActivity main = AppHost.startNext(MainActivity.class);
        // first_install is only checked once home shows the expected text.
        AppHost.await(() -> AppHost.texts(main).contains("星辰物语"));
        assertFalse(SPUtil.get("first_install", true));
        // the home screen saved the next launch's splash ad
        AppHost.await(() -> !SPUtil.get("SPLASH_IMAGE_URL", "").isEmpty());
    }

    /**
     * A later launch, with the notice accepted, the guide done and an ad saved. Skipping the ad
     * leads home, and tapping the ad image on a second launch opens the game whose id was saved
     * with the ad.
     */
    @Test
    public void laterLaunchShowsTheSplashAdThenHomeOrTheGame() {
        SPUtil.put("read_secrecy", true);
        SPUtil.put("first_install", false);
        SPUtil.put("SPLASH_IMAGE_URL", "http://img.appserver.example/splash/1.png");
        SPUtil.put("SPLASH_GAME_ID", "1");

        SplashActivity splash = launch();
        splash.findViewById(R.id.tv_jump).performClick();
        AppHost.startNext(MainActivity.class);

        // A fresh launch screen that reads the same saved ad again.
        splash = launch();
        splash.findViewById(R.id.activity_splish_simpledraweeview).performClick();
        GameDetailActivity game = AppHost.startNext(GameDetailActivity.class);
        // The game screen receives the saved SPLASH_GAME_ID as its gid extra.
        assertEquals("1", game.getIntent().getStringExtra("gid"));
    }

    @Test
    public void objectRouteReachesItsTargetWithTheObject() {
        RealNameResult result = new Gson().fromJson("{\"real\":true,\"realName\":\"张三\",\"idCard\":\"110101199001011234\"}",
                RealNameResult.class);
        // withObject hands the Gson-built result to the route, and the authentication screen must
        // show one of its fields.
        ARouter.getInstance().build("/app/AuthenticationActivity").withObject("result", result).navigation();
        AuthenticationActivity screen = AppHost.startNext(AuthenticationActivity.class);
        assertTrue(AppHost.texts(screen).contains("张三"));
    }

    /**
     * Two requests are made through PermissionUtil with one listener. The first is answered with
     * empty arrays and must report denied. The second is answered after the permission screen is
     * recreated and must still reach the same listener as granted, in that order.
     */
    @Test
    public void permissionAnswerIsReportedAfterRecreationAndCancelIsDenied() {
        List<String> answers = new ArrayList<>();
        PermissionUtil.OnPermissionListener listener = new PermissionUtil.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                answers.add("granted");
            }

            @Override
            public void onPermissionDenied() {
                answers.add("denied");
            }
        };
        PermissionUtil.requestPermissions(RuntimeEnvironment.getApplication(), "android.permission.READ_PHONE_STATE", listener);
        RequestPermissionsActivity asking = AppHost.startNext(RequestPermissionsActivity.class);
        // Empty arrays are what an interrupted request delivers, and the listener must treat them
        // as a denial.
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, new String[0], new int[0]);

        PermissionUtil.requestPermissions(RuntimeEnvironment.getApplication(), "android.permission.READ_PHONE_STATE", listener);
        asking = AppHost.startNext(RequestPermissionsActivity.class);
        // The request code is kept from this instance because the recreated instance is answered
        // with it.
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        // Recreation tears down and rebuilds the permission screen, so the answer reaches a new
        // instance that must still find the listener.
        asking = (RequestPermissionsActivity) AppHost.lastStarted().recreate().get();
        // new int[1] holds one PERMISSION_GRANTED for the single permission that was asked.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[1]);
        assertEquals(Arrays.asList("denied", "granted"), answers);
    }

    @Test
    public void deepLinkWithANewTokenOpensItsTargetLoggedInWithTheWayBackHome() {
        // Logs in only to get a valid token, then clears the stored one, so that only the link can
        // supply it.
        String token = AppHost.login("demo01", "123456").getToken();
        SPUtil.put("token", "");
        SPUtil.put("read_secrecy", true);
        SPUtil.put("first_install", false);
        // An ACTION_VIEW link in the app's scheme, with gid and token as query parameters. The
        // token must replace the empty saved one, and the game screen must be told to go back to
        // /app/MainActivity.
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("gamebox://open/GameDetailActivity?gid=2&token=" + token))).setup();
        GameDetailActivity game = AppHost.startNext(GameDetailActivity.class);
        assertEquals(token, SPUtil.get("token", ""));
        assertEquals("/app/MainActivity", game.getIntent().getStringExtra("backTarget"));
    }

    @Test
    public void leavingTheSplashAdBeforeItEndsOpensNothing() {
        SPUtil.put("read_secrecy", true);
        SPUtil.put("first_install", false);
        SPUtil.put("SPLASH_IMAGE_URL", "http://img.appserver.example/splash/1.png");
        // The screen is paused, stopped and destroyed right after setup, while the ad is still up.
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().pause().stop().destroy();
        // Lets 4500 ms of delayed work run, so any start that the destroyed screen scheduled would
        // be recorded here.
        AppHost.settle(4500);
        // getNextStartedActivity returns null only when no start was recorded.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
