/*
 * Acts as the app's entry screen. It decides what to open first and then steps aside. On first run
 * a privacy notice must be accepted. Accepting stores a flag and requests the phone-state and
 * storage permissions, and the flow continues whether they are granted or denied. initPostcard
 * builds an ARouter destination from either a deep-link URI carrying a token or an integer
 * actionId extra. When the link's token differs from the stored one, it logs in with that token
 * and continues from the callback. replaceContentView then shows the guide fragment on first
 * install, otherwise it navigates to the destination or shows the ad page.
 */
package com.norleno.gamebox.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.LoginResult;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.permission.PermissionUtil;
import com.cn.privemex.utils.BtBoxUtils;
import com.cn.privemex.utils.SPUtil;
import com.cn.privemex.widget.NoticeDialog;
import com.gyf.barlibrary.ImmersionBar;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.AdPageFragment;
import com.norleno.gamebox.fragment.GuideImagesFragment;
import com.norleno.gamebox.util.ExampleUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/*
    闪屏页
 */
@Route(path = "/app/SplashActivity")
public class SplashActivity extends BaseActivity {

    /**
     * The pending destination. Null means there is no target. It is filled by initPostcard,
     * extended in the login callback, read by replaceContentView and handed to the guide fragment.
     */
    private Postcard postcard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
        setContentView(R.layout.activity_splash);
        // Defaults to false, so a fresh install always sees the notice before anything else.
        if(!SPUtil.get("read_secrecy", false)) {
            NoticeDialog noticeDialog = new NoticeDialog();
            noticeDialog.show(getSupportFragmentManager(), "main");
            // Cancelling the notice closes the splash without storing the flag, so the notice
            // appears again on the next launch.
            noticeDialog.setOnDismissListener(new NoticeDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onClick() {
                    SPUtil.put("read_secrecy", true);
                    showPermission();
                }
            });
        }else {
            initPostcard();
        }
    }

    private void initPostcard(){

        // A URI counts as a deep link only if both its path and its "token" query parameter are
        // non-empty. Otherwise the intent extras are used. For example, path "/GameDetailActivity"
        // with gid=5 builds route "/app/GameDetailActivity" with gid "5".
        Uri uri = getIntent().getData();
        if(uri != null
                && !TextUtils.isEmpty(uri.getPath())
                && !TextUtils.isEmpty(uri.getQueryParameter("token"))){
            postcard = ARouter.getInstance().build("/app"+uri.getPath());
            String token = uri.getQueryParameter("token");
            // Matching uses contains(), so any path holding this substring gets the gid extra.
            if(uri.getPath().contains("GameDetailActivity")){
                String gid = uri.getQueryParameter("gid");
                postcard.withString("gid",gid);
            }
            if(uri.getPath().contains("DealDetailActivity")){
                // The link's tradeID is passed on as "id", and model is always 10.
                postcard.withString("id",uri.getQueryParameter("tradeID"));
                postcard.withInt("model",10);
            }
            // With no stored token the default is "", so any link token differs from it and
            // triggers a login.
            final String oldToken = SPUtil.get("token", "");
            // A matching token means the session is already in place. No request is made, and
            // backTarget is added right away.
            if(!oldToken.equals(token)) {
                mApiService.loginWithToken(token).enqueue(new BaseHttpCallBack<LoginResult>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<LoginResult>> call, LoginResult data) {
                        BtBoxUtils.login(data);
                        // backTarget is added only after a successful login; on failure the target
                        // opens without it. The isFinishing check skips fragment and navigation
                        // work once the activity is closing, for example after onStop has finished
                        // it.
                        postcard.withString("backTarget", "/app/MainActivity");
                        if (!isFinishing()) replaceContentView();
                    }

                    @Override
                    public void onFail(Call<ResponseBean<LoginResult>> call, Throwable e) {
                        if (!isFinishing()) replaceContentView();
                    }
                });
                // The target opens once the login has answered, unless the user has left by then.
                return;
            }else {
                postcard.withString("backTarget", "/app/MainActivity");
            }
        }else{
            // actionId defaults to 0. Values 0, 8 and any value not listed leave postcard null,
            // which leads to the ad page, or the guide on first install.
            int actionId = getIntent().getIntExtra("actionId",0);
            switch (actionId) {
                case 0:
                    break;
                case 3:
                    // A missing gid extra falls back to "1".
                    String gid = getIntent().getStringExtra("gid")==null?"1":getIntent().getStringExtra("gid");
                    postcard = ARouter.getInstance()
                            .build("/app/GameDetailActivity")
                            .withString("gid",gid)
                            .withString("backTarget","/app/MainActivity");
                    break;
                case 4:
                    postcard = ARouter.getInstance()
                            .build("/app/VouchersActivity")
                            .withString("backTarget", "/app/MainActivity");
                    break;
                case 5:
                    postcard = ARouter.getInstance()
                            .build("/app/PtbActivity")
                            .withString("backTarget", "/app/MainActivity");
                    break;
                case 6:
                    postcard = ARouter.getInstance()
                            .build("/app/RebateActivity")
                            .withString("backTarget", "/app/MainActivity");
                    break;
                case 7: //我的妙用
                    postcard = ARouter.getInstance()
                            .build("/app/MyToolActivity")
                            .withString("backTarget", "/app/MainActivity");
                    break;
                case 8://小号回收平台
                    Toast.makeText(this, "小号回收敬请期待", Toast.LENGTH_SHORT).show();
                    break;
                case 10://每日签到
                    postcard = ARouter.getInstance()
                            .build("/app/TaskActivity")
                            .withString("backTarget", "/app/MainActivity");
                    break;
            }
        }
        // All paths reach this synchronously except the token-login path, which returned early.
        replaceContentView();
    }

    private void replaceContentView(){
        // Defaults to true, so a missing key sends the user to the guide.
        Boolean isFirst = SPUtil.get("first_install", true);
        if(isFirst){
            // The postcard, possibly null, is handed to the guide fragment instead of being
            // navigated here.
            replaceFragment(1);

        }else {
            // Navigating starts the target activity. Once it covers the splash, onStop finishes
            // this one.
            if(postcard != null)
                postcard.navigation();
            else {
                replaceFragment(0);
            }
        }
    }

    private void replaceFragment(int typeId){

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(typeId == 1){
            GuideImagesFragment fragment = new GuideImagesFragment();
            fragment.setPostcard(postcard);
            ft.replace(R.id.fl_splash, fragment);
        }else
            ft.replace(R.id.fl_splash, new AdPageFragment());
        ft.commit();
    }

    /**
     * Both outcomes continue to initPostcard, so neither permission is required to get past the
     * splash.
     */
    private void showPermission(){
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionUtil.requestPermissions(this,
                permissions,
                new PermissionUtil.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        initPostcard();
                    }
                    @Override
                    public void onPermissionDenied() {
                        initPostcard();
                    }
                });
    }

    /**
     * Finishing here takes the splash out of the back stack once another screen covers it. It also
     * makes a late login callback see isFinishing() and do nothing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    /**
     * Static, so it is shared across instances and readable from other classes. It is true only
     * between onResume and onPause.
     */
    public static boolean isForeground = false;

    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();

    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * An inner class, so it can call setCostomMsg on the enclosing activity. It toasts "message :
     * <text>", adds an "extras : <text>" line when ExampleUtil.isEmpty reports the extras as
     * non-empty, and prints any exception.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setCostomMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The action and the two extra keys that MessageReceiver matches and reads.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.vplay648.gamebox.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
}
