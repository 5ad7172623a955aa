/*
 * Runs the settings screen: it shows the app version and handles back, logout and the update
 * check. Logout calls the server only when a stored login flag is set, and it clears the local
 * login and closes the screen whether the call succeeds or fails. The update check asks the server
 * for the latest version and shows a dialog when an update is needed. Choosing download starts a
 * DownloadManager download and registers a completion receiver once. When the download completes,
 * the receiver installs the fixed-name APK from the public Downloads folder, but only if its
 * signing certificates match the installed app's. receiverRegistered is shared by the download
 * step and onDestroy.
 */
package com.norleno.gamebox.ui;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.cn.privemex.utils.BtBoxUtils;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.cn.privemex.utils.StorageApkUtil;
import com.cn.privemex.widget.UpDateDialog;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.UpdateBean;
import com.norleno.gamebox.util.DownloadManagerUtil;

import java.io.File;
import java.util.Arrays;

import retrofit2.Call;

/*
    设置界面
 */
@Route(path = "/app/SettingActivity")
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Button btnLogout;
    private ImageView tv_back;
    private TextView textView;
    private TextView setting_tv_version;
    /**
     * Tapping this row starts checkUpdate.
     */
    private RelativeLayout setting_rl_versionupdate;   //版本更新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        PkgUtil.setToolbar(getWindow(),this);
    }

    //初始化控件
    private void initView() {
        btnLogout = findViewById(R.id.btn_logout);
        tv_back = findViewById(R.id.tv_back);
        textView = findViewById(R.id.navigation_title);
        textView.setText(getResources().getString(R.string.system_setting));
        setting_tv_version=findViewById(R.id.setting_tv_version);
        // The version name gets a "V" prefix, so a version name of "1.2.0" shows as "V1.2.0".
        setting_tv_version.setText("V"+PkgUtil.getVersionName(this));
        btnLogout.setOnClickListener(this);
        tv_back.setOnClickListener(this);

        setting_rl_versionupdate=findViewById(R.id.setting_rL_versionupdate);
        setting_rl_versionupdate.setOnClickListener(this);
        // Returning false leaves the long press unconsumed. Lifting the finger still delivers the
        // normal click, which starts the update check.
        setting_rl_versionupdate.setOnLongClickListener(view -> {
            ToastUtil.toast("haghahha");
            return false;
        });
    }

    /**
     * Set the first time the receiver is registered. It keeps repeated download taps from
     * registering it twice and tells onDestroy whether there is anything to unregister.
     */
    private boolean receiverRegistered = false;

    /**
     * The intent's extras are not read. The APK is found by its fixed name in the public Downloads
     * folder, the same name that checkUpdate deletes beforehand.
     */
    private BroadcastReceiver receiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "游戏盒子.apk");
            // A mismatched or unreadable archive is never installed; the user only gets a failure
            // toast.
            if (hasSameSignature(context, apk)) {
                PkgUtil.installApk(context, apk);
            } else {
                ToastUtil.toast("更新失败");
            }
        }
    };

    /**
     * Returns true only when the archive parses, carries at least one signature, and its signature
     * array equals the installed package's element by element in order. A missing file makes
     * getPackageArchiveInfo return null, so the result is false. Any exception also gives false.
     */
    private boolean hasSameSignature(Context context, File apk) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;

            case R.id.setting_rL_versionupdate:   //版本更新
                checkUpdate();
                break;

            case R.id.btn_logout:   //退出登录
                // The flag defaults to false, so a missing key counts as logged out and only a
                // toast is shown.
                if (SPUtil.get("is_login",false)) {
                    logout();
                } else {
                    ToastUtil.toast("您还没有登陆");
                }
                break;

            default:
                break;
        }
    }


    /**
     * 登出
     */
    private void logout() {
        ToastUtil.toast("退出登陆成功");
        // Both callbacks run the same local logout and finish(), so a network failure still logs
        // the user out on the device.
        mApiService.logout().enqueue(new BaseHttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean data) {
                BtBoxUtils.logout();
                finish();
            }

            @Override
            public void onFail(Call<ResponseBean<Boolean>> call, Throwable e) {
                BtBoxUtils.logout();
                finish();
            }
        });
    }

    /**
     * Asks the server for the latest version. An old downloaded APK is removed first, and the
     * dialog appears only when BtBoxUtils.needUpdate says the server version is newer.
     */
    private void checkUpdate(){
        mApiService.checkUpdate().enqueue(new BaseHttpCallBack<UpdateBean>() {
            @Override
            public void onSuccess(Call<ResponseBean<UpdateBean>> call, UpdateBean data) {

                // The old APK is deleted on every successful response, even when no update
                // follows. This keeps the receiver from finding a stale file under the same name.
                if(StorageApkUtil.isApkExit("游戏盒子")){
                    StorageApkUtil.deleteFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "游戏盒子.apk"),context);
                }
                try {
                    // Any exception in this block, such as from missing response data, is printed
                    // and swallowed, and no dialog appears.
                    if(BtBoxUtils.needUpdate(data.getVersion())){
                        UpDateDialog upDateDialog = new UpDateDialog(data.getVersion(), data.getGameSize(),
                                data.getContext(), data.getIsForceUpdate() == 1, new UpDateDialog.OnClickListener() {
                            @Override
                            public void onDownLoadListener() {
                                try {
                                    DownloadManagerUtil.getInstance().downloadAPK(data.getDownloadUrl(),context);
                                    // The download is started before the receiver is registered.
                                    // The flag keeps a second tap from registering the receiver
                                    // again.
                                    if (!receiverRegistered) {
                                        context.registerReceiver(receiver,new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                                        receiverRegistered = true;
                                    }
                                }catch (Exception e){
                                    Toast.makeText(context,"更新失败，请检查读取存储卡权限是否开启",Toast.LENGTH_LONG).show();
                                }
                            }
                            @Override
                            public void onCancelListener() {
                            }
                        });
                        upDateDialog.show(getSupportFragmentManager(), "main");
                    }else{
                        ToastUtil.toast("你的版本已经是最新的了");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Call<ResponseBean<UpdateBean>> call, Throwable e) {
                // The exception's message is shown to the user as is.
                ToastUtil.toast(e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // hence the flag check. After this, a download that completes later no longer triggers the
        // install.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
