/*
 * Common base for the app's activities. It sets context, creates the MainApiService client that
 * subclasses use, and reads an optional "backTarget" route that finish() opens before closing. It
 * also hides the soft keyboard on touch release, on resume and on pause.
 */
package com.norleno.gamebox.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.ApiManager;
import com.cn.privemex.utils.PkgUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.norleno.gamebox.MainApiService;

import java.util.Objects;

public class BaseActivity extends FragmentActivity {
    //全局变量
    protected Context context;
    private TextView navigation_title;
    private ImageView tv_back;
    /**
     * A route path from the intent. When it is missing or empty, finish() just closes the screen.
     */
    public String backTarget;
    protected MainApiService mApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        initService();
        backTarget = getIntent().getStringExtra("backTarget");
        PkgUtil.setToolbar(getWindow(), this);
    }

    /**
     * The back view calls finish(), so a backTarget route is honoured from the title bar too.
     */
    protected void initTitle(int titleViewId, int backViewId, String title) {
        navigation_title = findViewById(titleViewId);
        navigation_title.setText(title);
        tv_back = findViewById(backViewId);
        tv_back.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    public void finish() {

        // For example, a backTarget of "/app/X" starts that route, and this activity then closes.
        if (!TextUtils.isEmpty(backTarget)){
            ARouter.getInstance().build(backTarget).navigation();
        }
        super.finish();
    }

    /**
     * The client is per instance and is created once in onCreate, before subclasses make any
     * request.
     */
    private void initService() {
        if (mApiService==null){
            synchronized (this){
                if (mApiService==null){
                    mApiService = ApiManager.getInstance().create(MainApiService.class);
                }
            }
        }
    }

    private boolean keyboardTouchable = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that reach the activity's own onTouchEvent, not those handled by a child
        // view, hide the keyboard here.
        if (keyboardTouchable) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns the value just set.
     */
    protected boolean setKeyboardTouchable(boolean touchable) {
        return keyboardTouchable = touchable;
    }





    @Override
    protected void onResume() {
        // Hides any keyboard left open on the focused view when the screen returns; onPause below
        // does the same when it leaves.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && (getCurrentFocus() != null)) {
            getCurrentFocus().requestFocus();
            imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && (getCurrentFocus() != null)) {
            getCurrentFocus().requestFocus();
            imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), 0);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // ImmersionBar state for this activity is released before the activity is destroyed.
        ImmersionBar.with(this).destroy();
        super.onDestroy();
    }

}
