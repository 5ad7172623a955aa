package com.norleno.gamebox;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.privemex.permission.RequestPermissionsActivity;
import com.norleno.gamebox.testing.AppHost;
import com.norleno.gamebox.ui.MainActivity;
import com.norleno.gamebox.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app as Android does (launcher intent to SplashActivity)
 * against the stub server with fresh app data, agrees to the notice, allows the permissions, goes
 * through the guide to the home screen, and prints what each screen shows; the home screen is
 * also written as a PNG screenshot. Then it makes the taps listed in -Dtap (comma-separated: the
 * text or id name of a view to tap, {@code id=text} to fill a field ({@code id=@sms}: with the SMS
 * code the server sent last), or {@code back} for the back key) and prints each screen they lead to; the system's permission dialog is answered "allow" and
 * its image picker picks one plain picture. Run it with {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * [-Dtap=...]}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private static void show(String screen, List<String> texts) {
        System.out.println("== " + screen);
        for (String text : texts) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }

    @Test
    public void start() throws Exception {
        if (System.getProperty("latestVersion") != null) {
            // the server publishes a newer app version (-DlatestVersion=...)
            AppHost.server().setLatestVersion(System.getProperty("latestVersion"));
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        AppHost.settle(300);
        DialogFragment notice = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("main");
        show("Notice (SplashActivity)", AppHost.texts(notice.getDialog().getWindow().getDecorView()));
        notice.getDialog().findViewById(R.id.btn_agree).performClick();

        RequestPermissionsActivity permissions = AppHost.startNext(RequestPermissionsActivity.class);
        allow(permissions);
        AppHost.settle(300);

        ViewPager guide = splash.findViewById(R.id.vp_guide);
        for (int page = 0; page < 4; page++) {
            guide.setCurrentItem(page, false);
            AppHost.settle(100);
            show("Guide page " + (page + 1), AppHost.texts(splash));
        }
        splash.findViewById(R.id.iv_jump).performClick();

        MainActivity main = AppHost.startNext(MainActivity.class);
        ActivityController<? extends Activity> mainController = AppHost.lastStarted();
        AppHost.settle(3000);
        show("Home (MainActivity)", AppHost.texts(main));
        if (top(main) != main.getWindow().getDecorView()) {
            show("On top of the home screen", AppHost.texts(top(main)));
        }

        System.out.println("== Screenshot of the home screen: " + screenshot(main.getWindow().getDecorView(), "home"));

        // then the taps asked for with -Dtap=..., as a user would make them
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        stack.push(mainController);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the start-up itself opened are behind us
        }
        int toastsShown = ShadowToast.shownToastCount();
        for (String step : System.getProperty("tap", "").split(",")) {
            if (step.trim().isEmpty()) {
                continue;
            }
            String key = step.trim().split("=")[0];
            Dialog dialog = ShadowDialog.getLatestDialog();
            View target = find(top(stack.peek().get()), key, true);
            if (target == null) {
                target = find(top(stack.peek().get()), key, false);
            }
            if ("back".equals(key)) {
                if (ownDialog(dialog, stack.peek().get())) {
                    dialog.onBackPressed();
                } else {
                    stack.peek().get().onBackPressed();
                }
            } else if (target == null) {
                throw new AssertionError("nothing to tap or fill for \"" + step + "\" on this screen");
            } else if (step.contains("=")) {
                String value = step.substring(step.indexOf('=') + 1);
                ((TextView) target).setText("@sms".equals(value) ? AppHost.server().lastSmsCode() : value);
            } else {
                tap(target);
            }
            AppHost.settle(1500);
            follow(stack);
            frame(top(stack.peek().get()));
            List<String> texts = AppHost.texts(top(stack.peek().get()));
            if (ShadowToast.shownToastCount() > toastsShown) {
                toastsShown = ShadowToast.shownToastCount();
                texts.add("[toast] " + ShadowToast.getTextOfLatestToast());
            }
            for (android.webkit.WebView page : webViews(stack.peek().get().getWindow().getDecorView(), new java.util.ArrayList<>())) {
                texts.add("[web page] " + shadowOf(page).getLastLoadedUrl());
            }
            show("After tapping \"" + step + "\" (" + stack.peek().get().getClass().getSimpleName() + ")", texts);
        }
        if (stack.peek() != mainController) {
            System.out.println("== Screenshot of the last screen: " + screenshot(top(stack.peek().get()), "last"));
        }
    }

    /**
     * Opens the screens the app started, as the system would: the screen below pauses and stops, a
     * singleTask screen gets the new intent, and a finished screen hands its result back to the one
     * below, which comes to the front again.
     */
    private static void follow(Deque<ActivityController<? extends Activity>> stack) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; AppHost.settle(1500)) {
            back(stack);
            ComponentName screen = next.resolveActivity(app.getPackageManager());
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                allow(stack.peek().get());
                continue;
            }
            if ((Intent.ACTION_PICK.equals(next.getAction()) || Intent.ACTION_GET_CONTENT.equals(next.getAction()))
                    && String.valueOf(next.getType()).startsWith("image")) {
                pickPicture(stack.peek().get(), next);
                continue;
            }
            if (screen == null || !screen.getPackageName().equals(app.getPackageName())) {
                System.out.println("== (opens a system screen: " + next.getAction() + ")");
                continue;
            }
            ActivityController<? extends Activity> existing = null;
            if (app.getPackageManager().getActivityInfo(screen, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                for (ActivityController<? extends Activity> c : stack) {
                    if (c.get().getClass().getName().equals(screen.getClassName())) {
                        existing = c;
                    }
                }
            }
            if (existing != null) {
                while (stack.peek() != existing) {
                    stack.pop().pause().stop().destroy();
                }
                existing.newIntent(next);
            } else {
                stack.peek().pause().stop();
                stack.push(Robolectric.buildActivity(Class.forName(screen.getClassName()).asSubclass(Activity.class), next).setup());
            }
        }
        back(stack);
    }

    /** Finished screens close; each hands its result to the one below, which comes to the front again. */
    private static void back(Deque<ActivityController<? extends Activity>> stack) {
        while (stack.size() > 1 && stack.peek().get().isFinishing()) {
            Activity done = stack.pop().pause().stop().destroy().get();
            Activity below = stack.peek().get();
            try {
                shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            } catch (RuntimeException notStartedForResult) {
                // started without asking for a result
            }
            stack.peek().restart().resume();
            AppHost.settle(1500);
        }
    }

    /** Draws the window as the screen would, which lets scroll animations (a pager's page turn) finish. */
    private static void frame(View root) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            root.draw(canvas);
            AppHost.settle(50);
        }
    }

    /** The system's image picker, where the user picks one picture (a plain one made here). */
    private static void pickPicture(Activity activity, Intent request) throws Exception {
        File picture = new File(activity.getCacheDir(), "picked_" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF4FC3F7);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== (system image picker: one picture picked)");
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
    }

    /** The user allows the permissions the system dialog asks for. */
    private static void allow(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("== Permissions asked: " + String.join(", ", request.requestedPermissions) + " -> allowed");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    /** A finger tap on the middle of the view (or a click on it when it lies outside the window). */
    private static void tap(View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        View root = target.getRootView();
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
            return;
        }
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static List<android.webkit.WebView> webViews(View view, List<android.webkit.WebView> found) {
        if (view instanceof android.webkit.WebView) {
            found.add((android.webkit.WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The window on top: a showing pop-up or dialog of this screen, else the screen's own. */
    private static View top(Activity activity) {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && owner(popup.getContentView().getContext()) == activity) {
            return popup.getContentView().getRootView();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ownDialog(dialog, activity) ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private static boolean ownDialog(Dialog dialog, Activity activity) {
        return dialog != null && dialog.isShowing() && owner(dialog.getContext()) == activity;
    }

    /** The screen a window's context belongs to. */
    private static Activity owner(android.content.Context context) {
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** A shown view with this text, or with this id name; on screen only, or also scrolled away. */
    private static View find(View view, String key, boolean onScreen) {
        if (!view.isShown() || onScreen && !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        if (view instanceof TextView && key.equals(((TextView) view).getText().toString().trim())
                || view.getId() > 0 && key.equals(view.getResources().getResourceEntryName(view.getId()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key, onScreen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static File screenshot(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/" + name + ".png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }
}
