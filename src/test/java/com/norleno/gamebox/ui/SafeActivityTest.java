/*
 * Covers the account screen and the forms it opens: nickname, avatar, real-name check, password
 * and phone binding. open() logs in as the given user and waits until both the identity and phone
 * labels have text, because the tests read those labels before tapping. Results are checked
 * against the server, not just the screen. A fresh login must return the new nickname or avatar,
 * and direct MainApiService calls through ApiManager read back the identity and phone state.
 * demo01 has a bound phone and player03 has none.
 */
package com.norleno.gamebox.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.ApiManager;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.MainApiService;
import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;
import com.norleno.gamebox.view.NickNameUpdateDialog;
import com.norleno.gamebox.view.UploadIconDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static com.norleno.gamebox.ui.LoginActivityTest.page;
import static com.norleno.gamebox.ui.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SafeActivityTest {

    private SafeActivity open(String username) {
        AppHost.login(username, "123456");
        ARouter.getInstance().build("/app/SafeActivity").navigation();
        SafeActivity activity = AppHost.startNext(SafeActivity.class);
        // Both labels start empty and fill in separately. Waiting on only one could let a test
        // read the other while it is still blank.
        AppHost.await(() -> text(activity, R.id.tv_personal_identity).length() > 0 && text(activity, R.id.tv_personal_phoneBind).length() > 0);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static MainApiService api() {
        // Builds the app's Retrofit service. The tests call execute() on it synchronously to read
        // back what the forms changed.
        return ApiManager.getInstance().create(MainApiService.class);
    }

    @Test
    public void changesTheNickname() {
        SafeActivity activity = open("demo01");
        activity.findViewById(R.id.rl_personal_nickname).performClick();
        // page() from LoginActivityTest finds the fragment of the given class in the manager. The
        // dialog is added after the click, so the lookup is polled first.
        AppHost.await(() -> page(activity.getSupportFragmentManager(), NickNameUpdateDialog.class) != null);
        View dialog = page(activity.getSupportFragmentManager(), NickNameUpdateDialog.class).getView();
        type(dialog, R.id.et_nickName_update, "新名字");
        dialog.findViewById(R.id.tv_nickName_ok).performClick();
        AppHost.await(() -> "新名字".equals(text(activity, R.id.safe_nickname)));
        // Logging in again returns the server's user record, whose role must now hold the new
        // nickname.
        assertEquals("新名字", AppHost.login("demo01", "123456").getRole());
    }

    @Test
    public void uploadsAnAvatarFromTheAlbum() throws Exception {
        SafeActivity activity = open("demo01");
        // READ_EXTERNAL_STORAGE is granted beforehand, so the album option can start the picker.
        // The picker is then the next activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.iv_personal_icon).performClick();
        AppHost.await(() -> page(activity.getSupportFragmentManager(), UploadIconDialog.class) != null);
        page(activity.getSupportFragmentManager(), UploadIconDialog.class).getView().findViewById(R.id.tv_upload_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 300 by 200 PNG is written to a temp file, so the Uri returned to the screen
        // points at an image that can be decoded.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The stored avatar URL is polled until it ends with avatar_1.png. A new login must then
        // return that same URL.
        AppHost.await(() -> ((String) SPUtil.get("headimgurl", "")).endsWith("avatar_1.png"));
        assertEquals(SPUtil.get("headimgurl", ""), AppHost.login("demo01", "123456").getHeadimgurl());
    }

    @Test
    public void verifiesTheRealName() throws Exception {
        SafeActivity activity = open("demo01");
        assertEquals("未认证", text(activity, R.id.tv_personal_identity));
        activity.findViewById(R.id.rl_personal_identity).performClick();
        AuthenticationActivity form = AppHost.startNext(AuthenticationActivity.class);
        type(form.getWindow().getDecorView(), R.id.et_authentication_name, "张三");
        type(form.getWindow().getDecorView(), R.id.et_authentication_number, "11010119900307123X");
        form.findViewById(R.id.ll_authentication_confirm).performClick();
        // The form finishing signals that the submission went through. The server's isReal flag is
        // then read directly.
        AppHost.await(form::isFinishing);
        assertTrue(api().getRealInfo().execute().body().getData().isReal());
    }

    @Test
    public void changesThePassword() {
        SafeActivity activity = open("demo01");
        activity.findViewById(R.id.rl_personal_pwd).performClick();
        ChangePwdActivity form = AppHost.startNext(ChangePwdActivity.class);
        // The token is captured before submitting, because the password change is detected by that
        // stored token being replaced. The closing login uses the new password.
        String token = SPUtil.get("token", "");
        type(form.getWindow().getDecorView(), R.id.et_changePwd_old, "123456");
        type(form.getWindow().getDecorView(), R.id.et_changePwd_new, "abcdef");
        type(form.getWindow().getDecorView(), R.id.et_changePwd_again, "abcdef");
        form.findViewById(R.id.ll_submit_pwd).performClick();
        AppHost.await(() -> !token.equals(SPUtil.get("token", "")));
        AppHost.login("demo01", "abcdef");
    }

    @Test
    public void bindsAPhoneWithTheTextedCode() throws Exception {
        SafeActivity activity = open("player03");
        assertEquals("未绑定", text(activity, R.id.tv_personal_phoneBind));
        activity.findViewById(R.id.rl_personal_bind).performClick();
        PhoneBindingActivity form = AppHost.startNext(PhoneBindingActivity.class);
        type(form.getWindow().getDecorView(), R.id.et_bind_phone, "13700000003");
        form.findViewById(R.id.tv_bind_code).performClick();
        // smsCode reads the code the server recorded for this number. It stays null until the send
        // request arrives, so it is polled before being typed.
        AppHost.await(() -> AppHost.server().smsCode("13700000003", 1) != null);
        type(form.getWindow().getDecorView(), R.id.et_bind_code, AppHost.server().smsCode("13700000003", 1));
        form.findViewById(R.id.tv_bind_submit).performClick();
        AppHost.await(form::isFinishing);
        assertEquals("13700000003", api().getMobileInfo().execute().body().getData().getMobile());
    }

    @Test
    public void aBoundPhoneIsNotReleasedWithAWrongCode() throws Exception {
        SafeActivity activity = open("demo01");
        activity.findViewById(R.id.rl_personal_bind).performClick();
        PhoneBindingActivity form = AppHost.startNext(PhoneBindingActivity.class);
        // For a bound account the form opens with the current number already filled in, so only a
        // code is typed.
        assertEquals("13800000000", text(form, R.id.et_bind_phone));
        type(form.getWindow().getDecorView(), R.id.et_bind_code, "000000");
        form.findViewById(R.id.tv_bind_submit).performClick();
        AppHost.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must keep the form open, and the server must still report a bound phone.
        assertFalse(form.isFinishing());
        assertTrue(api().getMobileInfo().execute().body().getData().isBindMobile());
    }
}
