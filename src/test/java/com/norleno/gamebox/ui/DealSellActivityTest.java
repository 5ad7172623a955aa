/*
 * Tests selling an account while logged in as demo01. It fills the sell form through its notice
 * dialog, game and sub-account picker, screenshot picker, device popup and text dialogs, then
 * confirms with an SMS code the stub server issues. The listing is checked by opening it again
 * from the trade records. The helpers share a pattern: dialogs are fragments found by their
 * class-name tag, and results of started activities are handed back with receiveResult, because
 * Robolectric does not pass results between activities built on their own. Other tests edit an
 * existing deal with invalid prices and a wrong code, and make a screenshot upload fail by
 * pointing every connection at a port that refuses them.
 */
package com.norleno.gamebox.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.domain.DealsellPhotoBean;
import com.norleno.gamebox.fragment.DialogDealSellInput;
import com.norleno.gamebox.fragment.DialogDealSellNotice;
import com.norleno.gamebox.fragment.DialogDealSellSure;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Selling an account: the form, its pickers and dialogs, the screenshots' upload and the SMS-confirmed listing. */
@RunWith(RobolectricTestRunner.class)
public class DealSellActivityTest {

    private static View dialogView(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // settle runs the pending fragment transaction first; without it the tag lookup can find
        // nothing, and requireView throws if the dialog's view is not created yet.
        AppHost.settle(50);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName())).requireView();
    }

    /** Opens a text dialog from its form row and commits the text. */
    private static void input(FragmentActivity sell, int row, String text) {
        // Each form row opens the same input dialog type, so input works for the title,
        // description and second password.
        sell.findViewById(row).performClick();
        View dialog = dialogView(sell, DialogDealSellInput.class);
        ((EditText) dialog.findViewById(R.id.edit_title_input)).setText(text);
        dialog.findViewById(R.id.button_commit).performClick();
        // settle lets the dialog close and the text reach the form before the next row is tapped.
        AppHost.settle(50);
    }

    private static View rowWithText(RecyclerView list, String text) {
        // Only rows that are laid out are searched, so a name beyond the visible rows is not found
        // and fails with the list's texts.
        AppHost.await(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError(text + " not in " + AppHost.texts(list));
    }

    /** Waits until that many of the form's screenshots have the address the upload gave them. */
    @SuppressWarnings("unchecked")
    private static void awaitUploads(DealSellActivity sell, int count) throws Exception {
        // The photo list is private and read by reflection. The same list object is checked on
        // each poll, so additions made by the activity show up.
        Field field = DealSellActivity.class.getDeclaredField("mListPhoto");
        field.setAccessible(true);
        List<DealsellPhotoBean> photos = (List<DealsellPhotoBean>) field.get(sell);
        // A photo counts once its download path is set, which happens when its upload succeeds.
        AppHost.await(() -> photos.stream().filter(photo -> photo.getDownloadPath() != null).count() == count);
    }

    @Test
    public void sellingListsTheAccountWithItsScreenshotAfterTheSmsCode() throws Exception {
        AppHost.login("demo01", "123456");
        ARouter.getInstance().build("/app/DealSellActivity").navigation();
        DealSellActivity sell = AppHost.startNext(DealSellActivity.class);
        // The sell notice appears on opening and must be agreed to before the form can be used.
        View notice = dialogView(sell, DialogDealSellNotice.class);
        notice.findViewById(R.id.rb_select).performClick();
        notice.findViewById(R.id.verity_button).performClick();

        sell.findViewById(R.id.select_game_root).performClick();
        DealSellSelectActivity select = AppHost.startNext(DealSellSelectActivity.class);
        rowWithText(select.findViewById(R.id.recycler_game_select), "星辰物语").performClick();
        rowWithText(select.findViewById(R.id.recycler_xiaohao_select), "星辰小号二").performClick();
        select.findViewById(R.id.btn_sure).performClick();
        // The picker's result is handed to the sell form by hand, with the picker's own result
        // code and intent.
        shadowOf(sell).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        File shot = tapAddPhoto(sell);
        // The picker the add slot started gets the file written by tapAddPhoto as its returned
        // data.
        shadowOf(sell).receiveResult(shadowOf(sell).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        awaitUploads(sell, 1);

        sell.findViewById(R.id.select_device_root).performClick();
        // Option two of the device popup is picked; its label is checked among the form texts
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.text_pop_2).performClick();
        ((EditText) sell.findViewById(R.id.input_zone)).setText("双线3服");
        ((EditText) sell.findViewById(R.id.input_price)).setText("100");
        input(sell, R.id.title_root, "星辰小号二低价出售");
        input(sell, R.id.description_root, "四十级，坐骑一只，时装一套。");
        input(sell, R.id.secondpwd_root, "仓库密码6789");
        // With a price of 100 the form shows an expected earning of 950 platform coins, and the
        // confirm dialog repeats that amount.
        assertTrue(AppHost.texts(sell).containsAll(Arrays.asList("星辰物语", "星辰小号二", "苹果", "950平台币")));

        sell.findViewById(R.id.btn_sell).performClick();
        View sure = dialogView(sell, DialogDealSellSure.class);
        assertEquals("本次出售可得950平台币", ((TextView) sure.findViewById(R.id.text_earning)).getText().toString());
        sure.findViewById(R.id.btn_send).performClick();
        // The code issued to the seeded phone number is read from the stub server once it exists,
        // standing in for the text message.
        AppHost.await(() -> AppHost.server().smsCode("13800000000", 13) != null);
        ((EditText) sure.findViewById(R.id.edit_yzm)).setText(AppHost.server().smsCode("13800000000", 13));
        sure.findViewById(R.id.check_know).performClick();
        sure.findViewById(R.id.btn_sure).performClick();
        // A successful listing finishes the form and shows the published toast.
        AppHost.await(sell::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        ARouter.getInstance().build("/app/DealRecordActivity").navigation();
        DealRecordActivity records = AppHost.startNext(DealRecordActivity.class);
        // The new listing is found in the records by its title and opened.
        rowWithText(records.findViewById(R.id.recycler_record), "星辰小号二低价出售").performClick();
        DealDetailActivity detail = AppHost.startNext(DealDetailActivity.class);
        RecyclerView images = detail.findViewById(R.id.recycler_deal_detail);
        AppHost.await(() -> images.getChildCount() == 1);
        // The listing's page shows one image, the chosen device and server, the price as 100.00
        // and the description.
        assertTrue(AppHost.texts(detail).containsAll(Arrays.asList("苹果", "区服: 双线3服", "100.00", "四十级，坐骑一只，时装一套。")));
    }

    @Test
    public void anEditNeedsAPriceOfSixTheTickAndTheIssuedCodeAndKeepsItsScreenshot() throws Exception {
        AppHost.login("demo01", "123456");
        // Deal 104 is demo01's own, so its page offers the modify button, which opens the sell
        // form filled in.
        DealDetailActivityTest.open("104").findViewById(R.id.text_modify).performClick();
        DealSellActivity sell = AppHost.startNext(DealSellActivity.class);
        assertTrue(AppHost.texts(sell).containsAll(Arrays.asList("星辰物语", "星辰小号一", "安卓", "双线2服", "99.00", "星辰小号一出售")));
        // The existing screenshot already has its address, so one uploaded photo is there without
        // any picking.
        awaitUploads(sell, 1);
        ((EditText) sell.findViewById(R.id.input_price)).setText(".");
        sell.findViewById(R.id.btn_sell).performClick();
        // A price that is not a number and one below 6 give the same minimum-price toast.
        assertEquals("不低于6元", ShadowToast.getTextOfLatestToast());
        ((EditText) sell.findViewById(R.id.input_price)).setText("5.5");
        sell.findViewById(R.id.btn_sell).performClick();
        assertEquals("不低于6元", ShadowToast.getTextOfLatestToast());

        ((EditText) sell.findViewById(R.id.input_price)).setText("99");
        sell.findViewById(R.id.btn_sell).performClick();
        View sure = dialogView(sell, DialogDealSellSure.class);
        // Confirm stays unclickable until the know box is ticked.
        assertFalse(sure.findViewById(R.id.btn_sure).isClickable());
        sure.findViewById(R.id.check_know).performClick();
        assertTrue(sure.findViewById(R.id.btn_sure).isClickable());
        ((EditText) sure.findViewById(R.id.edit_yzm)).setText("000000");
        sure.findViewById(R.id.btn_sure).performClick();
        AppHost.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code gives the error toast and leaves the form open, and the last Dialog
        // recorded is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(sell.isFinishing());

        // A fresh code is sent; the tick from before still holds, so confirm works with it.
        sure.findViewById(R.id.btn_send).performClick();
        AppHost.await(() -> AppHost.server().smsCode("13800000000", 13) != null);
        ((EditText) sure.findViewById(R.id.edit_yzm)).setText(AppHost.server().smsCode("13800000000", 13));
        sure.findViewById(R.id.btn_sure).performClick();
        AppHost.await(sell::isFinishing);
        DealDetailActivity edited = DealDetailActivityTest.open("104");
        // After the edit the deal shows the new price and still offers cancel-sale, and it keeps
        // its one image.
        assertTrue(AppHost.texts(edited).containsAll(Arrays.asList("99.00", "取消出售")));
        RecyclerView images = edited.findViewById(R.id.recycler_deal_detail);
        AppHost.await(() -> images.getChildCount() == 1);
    }

    /** Taps the grid's add slot and writes the picture the picker will hand back. */
    private static File tapAddPhoto(DealSellActivity sell) throws IOException {
        // Storage permission is granted first, so the tap on the add slot is not held up by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RecyclerView photos = sell.findViewById(R.id.recycler_photo);
        // With no photos the grid holds a single child, the add slot.
        AppHost.await(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.image_photo).performClick();
        File shot = new File(sell.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // The file holds only a few bytes that begin like a PNG header. The upload sends it as
            // it is; it is never decoded.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return shot;
    }

    @Test
    public void aScreenshotWhoseUploadFailsLeavesTheGridAndSaysSo() throws Exception {
        AppHost.login("demo01", "123456");
        ARouter.getInstance().build("/app/DealSellActivity").navigation();
        DealSellActivity sell = AppHost.startNext(DealSellActivity.class);
        RecyclerView photos = sell.findViewById(R.id.recycler_photo);
        File shot = tapAddPhoto(sell);
        // The stub-routing selector set by AppHost is kept, to be restored afterwards.
        ProxySelector server = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every address, http or not, is sent through a proxy at port 1 on this machine,
                // where connections fail, so the upload fails.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            shadowOf(sell).receiveResult(shadowOf(sell).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
            AppHost.await(() -> "图片上传失败，请重新添加".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The selector is restored in finally, so later tests in the same JVM reach the stub
            // server again.
            ProxySelector.setDefault(server);
        }
        // The failed screenshot is removed, leaving the add slot as the grid's only child.
        AppHost.await(() -> photos.getChildCount() == 1);
    }
}
