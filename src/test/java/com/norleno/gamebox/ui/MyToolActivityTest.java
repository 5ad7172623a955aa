/*
 * Routes to the tools screen through ARouter, takes the activity AppHost started, and taps the
 * task shortcut. No assertion follows, so the last startNext call, which expects a TaskActivity
 * next, is the check.
 */
package com.norleno.gamebox.ui;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norleno.gamebox.R;
import com.norleno.gamebox.testing.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyToolActivityTest {

    @Test
    public void toolShortcutOpensTheTaskCentre() {
        ARouter.getInstance().build("/app/MyToolActivity").navigation();
        MyToolActivity tools = AppHost.startNext(MyToolActivity.class);
        tools.findViewById(R.id.tool_task).performClick();
        AppHost.startNext(TaskActivity.class);
    }
}
