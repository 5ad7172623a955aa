/*
 * Tests the text-input sheet that the game page opens for a result from its comment button. The
 * static enter helper plays both ends of startActivityForResult: it takes the caller's pending
 * request, builds the sheet from that intent, types and sends, then feeds the sheet's result back
 * to the caller and waits for the submission toast. The test sends 150 characters and reads the
 * posted comment back through MainApiService to check its length.
 */
package com.norleno.gamebox.ui;

import android.app.Activity;
import android.widget.EditText;

import com.cn.privemex.http.ApiManager;
import com.norleno.gamebox.MainApiService;
import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InputTextActivityTest {

    /** Fills in the text sheet the caller just opened for a result, sends it, and hands the result back. */
    public static void enter(Activity caller, String text) {
        // This pops the request the caller most recently started for a result, so enter must be
        // called right after the caller opens the sheet.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        InputTextActivity sheet = Robolectric.buildActivity(InputTextActivity.class, request.intent).setup().get();
        ((EditText) sheet.findViewById(R.id.et_input_dialog)).setText(text);
        sheet.findViewById(R.id.tv_input_dialog_send).performClick();
        // Robolectric does not pass results between activities by itself. receiveResult hands the
        // sheet's code and intent to the caller's result callback.
        shadowOf(caller).receiveResult(request.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        AppHost.await(() -> "已提交后台审核".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void gamePageCommentIsCutToTheSheetsLimit() throws Exception {
        AppHost.login("demo01", "123456");
        GameDetailActivity page = GameDetailActivityTest.open("3");
        page.findViewById(R.id.gamedetail_iv_comment).performClick();
        // A char[150] is all '\0', so the replace yields 150 copies of '好', which is more than the
        // sheet keeps.
        enter(page, new String(new char[150]).replace('\0', '好'));
        // Page 1 of gid "3"'s comments, size 20, is fetched directly. Its first entry is taken to
        // be the comment just posted.
        String posted = ApiManager.getInstance().create(MainApiService.class).getCommentList(1, "3", 1, 20).execute()
                .body().getData().getList().get(0).getContent();
        assertEquals(100, posted.length());
    }
}
