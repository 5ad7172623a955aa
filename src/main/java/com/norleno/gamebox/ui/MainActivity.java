/*
 * Hosts the four-tab home screen. Four fragments share one container, and a tab is switched by
 * showing its fragment and hiding the rest; a fifth bottom button opens a separate routed screen
 * instead. onCreate creates the fragments or recovers them and adds them once. initView,
 * initEvents and initData then bind the bottom bar, attach the click handlers and show tab 0.
 * selectTab keeps the index field, the tab text styling, the icons and the status bar in step with
 * the visible fragment. The activity also stores a random UUID under the imei preference, saves
 * splash data fetched from the server, and handles login requests, back-to-exit and hiding the bar
 * while the keyboard is up.
 */
package com.norleno.gamebox.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cn.privemex.http.ApiManager;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.norleno.gamebox.MainApiService;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.DealFragment;
import com.norleno.gamebox.fragment.MainFragment;
import com.norleno.gamebox.fragment.MineFragment;
import com.norleno.gamebox.fragment.WishesServerFragment;
import com.norleno.gamebox.result.SplashResponse;
import com.norleno.gamebox.util.KeyboardStateObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;

@Route(path = "/app/MainActivity")
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The four tab fragments are kept as fields so a recreated activity can reuse the instances
     * the fragment manager restored instead of creating duplicates.
     */
    private MainFragment mainFragment;
    private DealFragment dealFragment;
    private WishesServerFragment serverFragment;
    private MineFragment userFragment;

    /**
     * Tab fragments in tab order. Positions 0 to 3 match the selectTab argument chosen in onClick,
     * and the same order is used to add, hide and show them.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab labels in the same order as mFragments, so selectTab can restyle the old and the new
     * label by index.
     */
    private List<TextView> textViewList = new ArrayList<>();

    //游戏
    private LinearLayout mTabGame;
    private ImageView mImgGame;
    //福利
    private LinearLayout mTabGift;
    private ImageView mImgGift;
    //消息
    private LinearLayout mTabMessage;
    private ImageView mImgMessage;
    //用户
    private LinearLayout mTabUser;
    private ImageView mImgUser;
    //返利
    private LinearLayout mTabFanli;

    /**
     * Position of the tab now shown. It starts at 0 because initData shows fragment 0, and
     * selectTab uses it both to skip reselecting and to know which fragment to hide.
     */
    private int index = 0;

    /**
     * Time of the last back press that showed the exit hint. At 0 the first press always falls
     * outside the 2000 ms window.
     */
    private long exitTime = 0;//两次点击保存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ARouter.getInstance().inject(this);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();//变换回来
        if (savedInstanceState == null) {
            mainFragment = new MainFragment();
            dealFragment = new DealFragment();
            serverFragment = new WishesServerFragment();
            userFragment = new MineFragment();
        } else {
            // After a recreation the fragment manager has brought the four tabs back; they are
            // reused instead of adding new ones.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof MainFragment) mainFragment = (MainFragment) fragment;
                if (fragment instanceof DealFragment) dealFragment = (DealFragment) fragment;
                if (fragment instanceof WishesServerFragment) serverFragment = (WishesServerFragment) fragment;
                if (fragment instanceof MineFragment) userFragment = (MineFragment) fragment;
            }
        }

        // The list is filled in the same order on both paths, so its positions always map to the
        // game, gift, message and user tabs.
        mFragments.add(mainFragment);
        mFragments.add(dealFragment);
        mFragments.add(serverFragment);
        mFragments.add(userFragment);

        // Fragments are added only on a first launch. After recreation the manager already holds
        // them, and adding them again would stack a second copy of each in fl_main.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_main, mFragments.get(0))
                    .add(R.id.fl_main, mFragments.get(1))
                    .add(R.id.fl_main, mFragments.get(2))
                    .add(R.id.fl_main, mFragments.get(3))
                    .commit();
        }

        // A random UUID is stored under the imei key only when no value is stored yet (null or
        // empty), so the stored value stays the same on later launches.
        if (SPUtil.get("imei", "") == null || SPUtil.get("imei", "").equals("")) {
            SPUtil.put("imei", UUID.randomUUID().toString());
        }

        // initView must run before initEvents, because initEvents sets listeners on the tab views
        // that initView looks up.
        initView();
        initEvents();
        initData();
    }

    private void initView() {

        mImgGame = findViewById(R.id.ib_game);
        mImgGift = findViewById(R.id.ib_gift);
        mImgMessage = findViewById(R.id.ib_message);
        mImgUser = findViewById(R.id.ib_user);

        mTabFanli = findViewById(R.id.ll_fanli);
        mTabGame = findViewById(R.id.ll_game);
        mTabGift = findViewById(R.id.ll_gift);
        mTabMessage = findViewById(R.id.ll_message);
        mTabUser = findViewById(R.id.ll_user);

        TextView tv_game = findViewById(R.id.tv_game);
        TextView tv_gift = findViewById(R.id.tv_gift);
        TextView tv_message = findViewById(R.id.tv_message);
        TextView tv_user = findViewById(R.id.tv_user);

        textViewList.add(tv_game);
        textViewList.add(tv_gift);
        textViewList.add(tv_message);
        textViewList.add(tv_user);



        final LinearLayout ll_bottom = findViewById(R.id.ll_bottom);
        // While the soft keyboard is shown, the bottom tab bar is taken out of the layout with
        // GONE; it is made VISIBLE again when the keyboard hides.
        KeyboardStateObserver.getKeyboardStateObserver(this).
                setKeyboardVisibilityListener(new KeyboardStateObserver.OnKeyboardVisibilityListener() {

                    @Override
                    public void onKeyboardShow() {
                        ll_bottom.setVisibility(View.GONE);
                    }

                    @Override
                    public void onKeyboardHide() {
                        ll_bottom.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to all four tab fragments, whichever one started the request,
        // so each fragment has to check the request code itself.
        if (mFragments != null && mFragments.size() > 0) {
            for (Fragment fragment : mFragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void initEvents() {
        mTabGame.setOnClickListener(this);
        mTabGift.setOnClickListener(this);
        mTabMessage.setOnClickListener(this);
        mTabUser.setOnClickListener(this);
        mTabFanli.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // An intent delivered to the running activity can open the login screen through the
        // needLogin extra; without that extra the intent changes nothing here.
        boolean needLogin = intent.getBooleanExtra("needLogin", false);
        if (needLogin)
            ARouter.getInstance().build("/app/LoginActivity").navigation();
    }

    private void initData() {
        getSplashImg();
        // One transaction hides fragments 1 to 3 and shows 0, which matches the starting index of
        // 0. This also runs after recreation, so the home tab is shown again then.
        getSupportFragmentManager().beginTransaction().hide(mFragments.get(1)).hide(mFragments.get(2)).hide(mFragments.get(3)).show(mFragments.get(0)).commit();
    }


    /**
     * 获取启动页图片
     */
    private void getSplashImg() {
        // The splash data is requested asynchronously. On success the image URL and game id are
        // written to preferences under SPLASH_IMAGE_URL and SPLASH_GAME_ID; onFail does nothing,
        // so any previously stored values stay.
        ApiManager.getInstance().create(MainApiService.class).getSplashImg().enqueue(new BaseHttpCallBack<SplashResponse>() {
            @Override
            public void onSuccess(Call<ResponseBean<SplashResponse>> call, SplashResponse data) {
                // Glide loads the image into a target whose callbacks are empty, so this screen
                // never shows the loaded drawable.
                Glide.with(MainActivity.this).load(data.getImgeUrl()).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
                SPUtil.put("SPLASH_IMAGE_URL", data.getImgeUrl());
                SPUtil.put("SPLASH_GAME_ID", data.getGameId());
            }

            @Override
            public void onFail(Call<ResponseBean<SplashResponse>> call, Throwable t) {
            }
        });
    }

    private void selectTab(int i) {
        // Reselecting the current tab returns early, so no transaction is committed and the status
        // bar is left as it is.
        if (i == index)
            return;
        TextView curTextView = textViewList.get(index);
        TextView afterTextView = textViewList.get(i);
        // The label of the tab being left turns grey and plain, and the label of the new tab turns
        // dark and fake-bold.
        curTextView.setTextColor(getResources().getColor(R.color.color_777777));
        afterTextView.setTextColor(getResources().getColor(R.color.color_333333));
        curTextView.getPaint().setFakeBoldText(false);
        afterTextView.getPaint().setFakeBoldText(true);

        // The new fragment is shown and the old one hidden in one commit, so only one tab is
        // visible. At this point index still holds the old tab; it is updated only at the end.
        getSupportFragmentManager().beginTransaction().show(mFragments.get(i)).hide(mFragments.get(index)).commit();
        // Each case sets all four icons so that only the chosen tab uses its selected image. It
        // then sets the status bar: transparent with dark text for tab 0, PkgUtil.setToolbar for
        // tabs 1 and 2, and a solid color with light text for tab 3.
        switch (i) {
            case 0:
                mImgGame.setImageResource(R.mipmap.bottom_homepage_selected);
                mImgGift.setImageResource(R.mipmap.bottom_user_normal);
                mImgMessage.setImageResource(R.mipmap.bottom_message_normal);
                mImgUser.setImageResource(R.mipmap.bottom_game_normal);
                ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true).init();//变换回来
                break;
            case 1:
                mImgGame.setImageResource(R.mipmap.bottom_homepage_normal);
                mImgGift.setImageResource(R.mipmap.bottom_user_selected);
                mImgMessage.setImageResource(R.mipmap.bottom_message_normal);
                mImgUser.setImageResource(R.mipmap.bottom_game_normal);
                PkgUtil.setToolbar(getWindow(), this);
                break;
            case 2:
                mImgGame.setImageResource(R.mipmap.bottom_homepage_normal);
                mImgGift.setImageResource(R.mipmap.bottom_user_normal);
                mImgMessage.setImageResource(R.mipmap.bottom_message_selected);
                mImgUser.setImageResource(R.mipmap.bottom_game_normal);
                PkgUtil.setToolbar(getWindow(), this);
                break;
            case 3:
                mImgGame.setImageResource(R.mipmap.bottom_homepage_normal);
                mImgGift.setImageResource(R.mipmap.bottom_user_normal);
                mImgMessage.setImageResource(R.mipmap.bottom_message_normal);
                mImgUser.setImageResource(R.mipmap.bottom_game_selected);
                ImmersionBar.with(this).statusBarColor(R.color.color_FFAA13).statusBarDarkFont(false).init();
                break;
        }
        // This must stay last, because the lines above read index as the previous tab.
        index = i;
    }

    @Override
    public void onClick(View v) {
        // The four tab containers map to positions 0 to 3. ll_fanli does not change the tab; it
        // routes to MyToolActivity with custom enter and exit animations.
        switch (v.getId()) {
            case R.id.ll_game:
                selectTab(0);
                break;
            case R.id.ll_gift:
                selectTab(1);
                break;
            case R.id.ll_message:
                selectTab(2);
                break;
            case R.id.ll_user:
                selectTab(3);
                break;
            case R.id.ll_fanli:
                ARouter.getInstance().build("/app/MyToolActivity").withTransition(R.anim.anim_fangda_activity, R.anim.anim_pop_out).navigation();
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here. Example: a press at time t shows the hint and sets
        // exitTime to t. Another press at t+1500 is within 2000 ms, so it finishes the activity
        // and ends the process, while a press at t+2500 only shows the hint again.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction()) == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }
            else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();    // must call
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the screen resumes, the soft keyboard is hidden if some view has focus. With
        // no focused view there is no window token to pass, so the call is skipped.
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null && getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }
}
