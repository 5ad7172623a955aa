/*
 * Opens the top-up screen after logging in as demo01. open() waits until the balance 88.5 shows,
 * so every test starts with the balance loaded. The first test picks a preset amount, charges, and
 * waits for the toast the screen raises when the payment app is missing. It then expects the
 * records screen to list an unpaid 10.00 order. The second test switches pay method, enters a
 * custom 250 and expects a failure toast with the balance unchanged.
 */
package com.norleno.gamebox.ui;

import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** Top-up: the balance, an amount, then an order from the server that stays unpaid here. */
@RunWith(RobolectricTestRunner.class)
public class PtbActivityTest {

    private PtbActivity open() {
        AppHost.login("demo01", "123456");
        ARouter.getInstance().build("/app/PtbActivity").navigation();
        PtbActivity activity = AppHost.startNext(PtbActivity.class);
        // 88.5 is the balance these tests expect for demo01. Seeing it means the balance request
        // has returned before any tap is made.
        AppHost.await(() -> AppHost.texts(activity).contains("88.5"));
        return activity;
    }

    @Test
    public void aWeChatTopUpLeavesAnUnpaidOrderInThePaymentRecords() {
        PtbActivity activity = open();
        // The preset behind ptb_btn_100 is recorded as a 10.00 order, as the check on the records
        // screen below requires.
        activity.findViewById(R.id.ptb_btn_100).performClick();
        activity.findViewById(R.id.ptb_btn_charge).performClick();
        AppHost.await(() -> "请安装微信后在进行授权登录".equals(ShadowToast.getTextOfLatestToast()));

        ARouter.getInstance().build("/app/PaymentsRecordActivity").navigation();
        PaymentsRecordActivity records = AppHost.startNext(PaymentsRecordActivity.class);
        AppHost.await(() -> AppHost.texts(records).containsAll(java.util.Arrays.asList("10.00", "微信", "未支付")));
    }

    @Test
    public void aCustomAlipayTopUpIsReportedUnpaid() {
        PtbActivity activity = open();
        activity.findViewById(R.id.btn_zfb).performClick();
        activity.findViewById(R.id.ptb_ll_4).performClick();
        ((EditText) activity.findViewById(R.id.ptb_et)).setText("250");
        activity.findViewById(R.id.ptb_btn_charge).performClick();
        AppHost.await(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        // A balance still reading 88.5 shows that the failed payment left it untouched.
        assertTrue(AppHost.texts(activity).contains("88.5"));
    }
}
