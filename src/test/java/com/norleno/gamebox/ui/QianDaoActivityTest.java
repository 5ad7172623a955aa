/*
 * Checks daily sign-in end to end. It opens the sign-in screen from the task centre, signs in once
 * and then again, and reads the gold total through TaskActivityTest.gold() before and after. The
 * first tap must raise the day count from 0 to 1 and gold by 10. The second tap must only raise
 * the already-signed toast, leaving gold at before + 10.
 */
package com.norleno.gamebox.ui;

import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QianDaoActivityTest {

    @Test
    public void dailySignInAddsGoldOnceADay() throws Exception {
        AppHost.login("demo01", "123456");
        int before = TaskActivityTest.gold();
        TaskActivityTest.openTaskCentre().findViewById(R.id.cl_daily).performClick();
        QianDaoActivity qianDao = AppHost.startNext(QianDaoActivity.class);
        AppHost.await(() -> AppHost.texts(qianDao).contains("已累计签到0天"));
        assertTrue(AppHost.texts(qianDao).contains("签到"));

        qianDao.findViewById(R.id.tv_sign).performClick();
        AppHost.await(() -> AppHost.texts(qianDao).contains("今日已签到"));
        assertTrue(AppHost.texts(qianDao).contains("已累计签到1天"));
        assertEquals(before + 10, TaskActivityTest.gold());

        qianDao.findViewById(R.id.tv_sign).performClick();
        AppHost.await(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 10, TaskActivityTest.gold());
    }
}
