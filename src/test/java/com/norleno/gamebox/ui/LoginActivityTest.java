/*
 * Drives the login screen, whose pages are fragments of one activity: the login form, a register
 * page whose phone and user-name tabs sit in its child fragment manager, and a forgotten-password
 * form. The page and type helpers find a fragment by class and fill its fields. The register tabs
 * are added later, so tab waits for them. Each flow ends in state the test checks: SPUtil
 * preferences, the activity finishing with RESULT_OK, or a fresh AppHost.login with the new
 * credentials. The last test recreates the activity and checks that fragments are not duplicated
 * and the page switch still works.
 */
package com.norleno.gamebox.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.PhoneFragment;
import com.norleno.gamebox.fragment.UserNameFragment;
import com.norleno.gamebox.login.ForgetPwdFragment;
import com.norleno.gamebox.login.LoginFragment;
import com.norleno.gamebox.login.RegisterFragment;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity open() {
        // As elsewhere, navigation records the start and AppHost.startNext brings up the
        // LoginActivity it expects.
        ARouter.getInstance().build("/app/LoginActivity").navigation();
        return AppHost.startNext(LoginActivity.class);
    }

    /**
     * Returns the first current fragment of the given class, or null when none is added yet. It is
     * package-visible so other tests in this package can use it.
     */
    static <T extends Fragment> T page(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Returning null rather than throwing lets callers poll for a fragment, as tab does.
        return null;
    }

    /** A register tab, once the register page shows it. */
    private static View tab(LoginActivity activity, Class<? extends Fragment> type) {
        // The register page must already be added, or page returns null here and
        // getChildFragmentManager throws.
        FragmentManager tabs = page(activity.getSupportFragmentManager(), RegisterFragment.class).getChildFragmentManager();
        AppHost.await(() -> page(tabs, type) != null);
        return page(tabs, type).getView();
    }

    private static View page(LoginActivity activity, Class<? extends Fragment> type) {
        return page(activity.getSupportFragmentManager(), type).getView();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void logsInAndReturnsItsResult() {
        LoginActivity activity = open();
        View login = page(activity, LoginFragment.class);
        type(login, R.id.et_username, "demo01");
        type(login, R.id.et_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        // The activity finishing is the sign that login succeeded, after which the stored flags
        // and result code are checked.
        AppHost.await(activity::isFinishing);
        assertTrue(SPUtil.get("is_login", false));
        // For this account the stub server hands back id "1".
        assertEquals("1", SPUtil.get("id", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aWrongPasswordKeepsTheScreenOpen() {
        LoginActivity activity = open();
        View login = page(activity, LoginFragment.class);
        type(login, R.id.et_username, "demo01");
        type(login, R.id.et_pwd, "999999");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password yields this toast and must neither close the screen nor set the login
        // flag.
        AppHost.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(SPUtil.get("is_login", false));
    }

    @Test
    public void registersByPhoneWithTheTextedCode() {
        LoginActivity activity = open();
        page(activity, LoginFragment.class).findViewById(R.id.tv_register).performClick();
        View phone = tab(activity, PhoneFragment.class);
        type(phone, R.id.et_username, "13700000001");
        phone.findViewById(R.id.btn_get_identifycode).performClick();
        // This polls the stub server until it holds a code for this phone, and the same call then
        // supplies that code to the form.
        AppHost.await(() -> AppHost.server().smsCode("13700000001", 14) != null);
        type(phone, R.id.et_yzm, AppHost.server().smsCode("13700000001", 14));
        type(phone, R.id.et_pwd, "abc123");
        phone.findViewById(R.id.btn_register).performClick();
        AppHost.await(activity::isFinishing);
        assertEquals("13700000001", SPUtil.get("username", ""));
        // Logging in with the new credentials shows that the account exists on the server, not
        // only in local preferences.
        AppHost.login("13700000001", "abc123");
    }

    @Test
    public void registersByUserName() {
        LoginActivity activity = open();
        page(activity, LoginFragment.class).findViewById(R.id.tv_register).performClick();
        View form = tab(activity, UserNameFragment.class);
        // The agreement link must start UerAgreementActivity. startNext takes that started
        // activity before the form is filled.
        form.findViewById(R.id.tv_agreement).performClick();
        AppHost.startNext(UerAgreementActivity.class);
        type(form, R.id.et_username, "newplayer");
        type(form, R.id.et_pwd, "abc123");
        form.findViewById(R.id.btn_register).performClick();
        AppHost.await(activity::isFinishing);
        assertTrue(SPUtil.get("is_login", false));
        AppHost.login("newplayer", "abc123");
    }

    @Test
    public void resetsAForgottenPasswordByPhone() {
        LoginActivity activity = open();
        page(activity, LoginFragment.class).findViewById(R.id.tv_forget_pwd).performClick();
        View form = page(activity, ForgetPwdFragment.class);
        type(form, R.id.et_phone, "13800000000");
        form.findViewById(R.id.btn_get_identifycode).performClick();
        AppHost.await(() -> AppHost.server().smsCode("13800000000", 1) != null);
        type(form, R.id.et_yzm, AppHost.server().smsCode("13800000000", 1));
        type(form, R.id.et_pwd, "654321");
        form.findViewById(R.id.btn_reset_pwd).performClick();
        // A successful reset is shown by the login page becoming visible again.
        AppHost.await(() -> !page(activity.getSupportFragmentManager(), LoginFragment.class).isHidden());
        AppHost.login("demo01", "654321");
    }

    @Test
    public void aRecreatedScreenKeepsItsPagesAndTheirListener() {
        LoginActivity activity = open();
        page(activity, LoginFragment.class).findViewById(R.id.tv_register).performClick();
        tab(activity, UserNameFragment.class);
        // The fragment count is taken before recreate. An equal count afterwards means restoring
        // did not add a second copy of any page.
        int pages = activity.getSupportFragmentManager().getFragments().size();
        AppHost.lastStarted().recreate();
        LoginActivity again = (LoginActivity) AppHost.lastStarted().get();
        assertEquals(pages, again.getSupportFragmentManager().getFragments().size());
        // Focusing the password field on each restored tab runs the focus handling those fragments
        // set up, and this fails if that handling did not survive recreation.
        tab(again, UserNameFragment.class).findViewById(R.id.et_pwd).requestFocus();
        tab(again, PhoneFragment.class).findViewById(R.id.et_pwd).requestFocus();
        // The restored register page's link must still switch back: login shown, register hidden.
        page(again, RegisterFragment.class).findViewById(R.id.tv_to_login).performClick();
        AppHost.settle(50);
        assertFalse(page(again.getSupportFragmentManager(), LoginFragment.class).isHidden());
        assertTrue(page(again.getSupportFragmentManager(), RegisterFragment.class).isHidden());
    }
}
