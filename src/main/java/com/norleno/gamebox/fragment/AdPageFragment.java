/*
 * Shows a splash ad whose image URL is read from stored preferences, or goes straight to
 * MainActivity when none is stored. With a URL it loads the image and starts a Timer that opens
 * MainActivity after four seconds. Tapping the image opens the game detail page, tapping the skip
 * text opens MainActivity, and both taps cancel that timer. The timer field is shared by the two
 * listeners and onDestroy, and stays null when no ad is shown.
 */
package com.norleno.gamebox.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.R;

import java.util.Timer;
import java.util.TimerTask;

public class AdPageFragment extends BaseFragment {

    private ImageView iv_ad;
    private TextView tv_jump;
    private Timer timer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_ads_page, container, false);
        iv_ad = inflate.findViewById(R.id.activity_splish_simpledraweeview);
        tv_jump = inflate.findViewById(R.id.tv_jump);
        init();
        return inflate;
    }

    private void init() {
        String url = SPUtil.get("SPLASH_IMAGE_URL", "");

        if (TextUtils.isEmpty(url)) {
            ARouter.getInstance().build("/app/MainActivity").navigation();
        } else {
            Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_ad);
            iv_ad.setOnClickListener(v -> {
                // Cancelled first so the timed jump to MainActivity does not also fire after the
                // detail page opens.
                timer.cancel();
                toGameDetailPage();
            });
            TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    toMainActivity();
                }
            };
            timer = new Timer();
            // Runs the task once, 4000 ms after scheduling, on the Timer's own thread.
            timer.schedule(task, 4000);

            tv_jump.setOnClickListener(v -> {
                toMainActivity();
                timer.cancel();
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the ad page before the four seconds end stops the pending jump to MainActivity.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void toMainActivity() {
        ARouter.getInstance().build("/app/MainActivity").navigation();
    }

    private void toGameDetailPage() {
        String gameId = SPUtil.get("SPLASH_GAME_ID", "");

        // The stored game id is empty when none was saved.
        ARouter.getInstance().build("/app/GameDetailActivity")
                .withString("backTarget", "/app/MainActivity")
                .withString("gid", gameId).navigation();
    }
}
