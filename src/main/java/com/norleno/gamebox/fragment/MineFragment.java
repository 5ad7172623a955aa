/*
 * Shows the signed-in user's profile area and sends taps on its entries to other screens.
 * onCreateView inflates the layout, keeps the five views that onResume later fills, and registers
 * this fragment as the click handler for every entry. onClick turns each view id into an ARouter
 * path. onResume runs on every return to the screen and reads the "is_login" flag: when it is set,
 * it starts the balance requests in getPtb and fills the name, avatar and ID from stored values;
 * otherwise it resets them to logged-out texts and zero balances.
 */
package com.norleno.gamebox.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.application.BaseApplicationLike;
import com.cn.privemex.glide.GlideUtil;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.utils.BtBoxUtils;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.network.HttpUrl;

import retrofit2.Call;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These view fields are bound in onCreateView, which the fragment lifecycle runs before
     * onResume, so onResume and the request callbacks can use them without null checks.
     */
    private TextView tvCoin;
    private TextView tvPtb, tvNickName;
    private TextView tv_username;
    private ImageView user_iv_icon;

    @Override
    public void onResume() {
        super.onResume();
        // Balances are fetched again on each resume, but only when logged in; the text from the
        // previous visit stays until the responses arrive.
        if (SPUtil.get("is_login", false)) {
            getPtb();
        }

        if (SPUtil.get("is_login", false)) {
            user_iv_icon.setBackground(getResources().getDrawable(R.mipmap.default_user_icon));
            // An empty stored role falls back to the stored username; otherwise the role is shown
            // as the nickname, so when both are stored the role wins.
            if (SPUtil.get("role", "点击立即登陆") == null || SPUtil.get("role", "点击立即登陆").equals("")) {
                tvNickName.setText(SPUtil.get("username", "未登录"));
            } else {
                tvNickName.setText(SPUtil.get("role", "点击立即登陆"));
            }
            GlideUtil.with(context)
                    .placeholder(R.mipmap.default_user_icon)
                    .circleImg()
                    .skipMemory()
                    .load(SPUtil.get("headimgurl", ""))
                    .into(user_iv_icon);
            // For example, a stored id of 1024 gives "平台ID:1024".
            tv_username.setText(String.format("平台ID:%s", SPUtil.get("id", "未登录")));

        } else {
            user_iv_icon.setImageDrawable(getResources().getDrawable(R.mipmap.default_user_head));
            tvNickName.setText("未登录");
            tv_username.setText("点击头像注册或登录");
            tvPtb.setText("0");
            tvCoin.setText("0");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragment_view = inflater.inflate(R.layout.fragment_mine, container, false);

        LinearLayout my_gift_parent = fragment_view.findViewById(R.id.my_gift_parent);
        LinearLayout my_service_parent = fragment_view.findViewById(R.id.my_service_parent);
        ImageView setting_parent = fragment_view.findViewById(R.id.setting_parent);
        // Long press opens the API environment switcher unless the online environment (4) is selected
        setting_parent.setOnLongClickListener((v) -> {
            if (SPUtil.get("api_type", 4) != 4) {
                showApiTypeDialog();
            }
            return false;
        });
        setting_parent.setOnClickListener(this);
        LinearLayout account_safe_parent = fragment_view.findViewById(R.id.account_safe_parent);
        account_safe_parent.setOnClickListener(this);
        LinearLayout my_ptb_parent = fragment_view.findViewById(R.id.my_ptb_parent);
        my_ptb_parent.setOnClickListener(this);
        LinearLayout my_jb_parent = fragment_view.findViewById(R.id.my_jb_parent);
        my_jb_parent.setOnClickListener(this);
        LinearLayout hdmx_parent = fragment_view.findViewById(R.id.hdmx_parent);
        hdmx_parent.setOnClickListener(this);
        LinearLayout zhuanyou_parent = fragment_view.findViewById(R.id.zhuanyou_parent);
        zhuanyou_parent.setOnClickListener(this);
        tv_username = fragment_view.findViewById(R.id.user_name_text);
        tvPtb = fragment_view.findViewById(R.id.ptb_text);
        tvCoin = fragment_view.findViewById(R.id.jb_text);
        user_iv_icon = fragment_view.findViewById(R.id.user_iv_icon);
        user_iv_icon.setOnClickListener(this);
        tvNickName = fragment_view.findViewById(R.id.nick_name_text);
        LinearLayout my_game_parent = fragment_view.findViewById(R.id.my_game_parent);
        my_game_parent.setOnClickListener(this);
        LinearLayout my_flsq_parent = fragment_view.findViewById(R.id.my_flsq_parent);
        my_flsq_parent.setOnClickListener(this);
        my_gift_parent.setOnClickListener(this);
        my_service_parent.setOnClickListener(this);
        LinearLayout task_center_parent = fragment_view.findViewById(R.id.task_center_parent);
        task_center_parent.setOnClickListener(this);

        return fragment_view;
    }

    /**
     * Every entry registered in onCreateView lands here, and an id with no case does nothing, so a
     * new entry needs both a listener and a case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_safe_parent:
                ARouter.getInstance().build("/app/MyCouponActivity").navigation();
                break;
            case R.id.hdmx_parent:
                ARouter.getInstance().build("/app/PaymentsRecordActivity").navigation();
                break;
            case R.id.setting_parent:
                ARouter.getInstance().build("/app/SettingActivity").navigation();
                break;
            case R.id.user_iv_icon:
                ARouter.getInstance().build("/app/SafeActivity").navigation();
                break;
            case R.id.my_jb_parent:
                ARouter.getInstance().build("/app/VouchersActivity").navigation();
                break;
            case R.id.my_flsq_parent:
                ARouter.getInstance().build("/app/RebateActivity").navigation();
                break;
            case R.id.my_ptb_parent:
                ARouter.getInstance().build("/app/PtbActivity").navigation();
                break;
            case R.id.my_gift_parent:
                ARouter.getInstance().build("/app/MyGiftActivity").navigation();
                break;
            case R.id.my_game_parent:
                ARouter.getInstance().build("/app/GameDownloadActivity").navigation();
                break;
            case R.id.my_service_parent:
                // The URL is built at tap time from HttpUrl.getMode(), the app channel and the
                // stored user id; for example, channel c1 and id 42 give the mode prefix plus
                // "server/index.html?cpsId=c1&userId=42".
                ARouter.getInstance().build("/app/BaseWebViewActivity")
                        .withString("url", HttpUrl.getMode() + "server/index.html?cpsId=" +
                                PkgUtil.getChannel(BaseApplicationLike.context) + "&userId=" +
                                SPUtil.get("id", ""))
                        .withString("title", "我的客服")
                        .navigation();
                break;
            case R.id.task_center_parent:
                ARouter.getInstance().build("/app/TaskActivity").navigation();
                break;
            case R.id.zhuanyou_parent:
                ARouter.getInstance().build("/app/BaseWebViewActivity")
                        .withString("url",HttpUrl.getMode() + "welcome/zy_rule")
                        .withString("title", "充值转移")
                        .navigation();
                break;
        }
    }

    /**
     * Starts two independent requests that may finish in either order. Each success writes only
     * its own TextView through BtBoxUtils.getMoney, and a failure leaves that view's current text.
     */
    private void getPtb() {
        mApiService.getPlatformCoin().enqueue(new BaseHttpCallBack<Double>() {
            @Override
            public void onSuccess(Call<ResponseBean<Double>> call, Double aDouble) {
                tvPtb.setText(BtBoxUtils.getMoney(aDouble));
            }

            @Override
            public void onFail(Call<ResponseBean<Double>> call, Throwable throwable) {

            }
        });

        mApiService.getGoldCoin().enqueue(new BaseHttpCallBack<Integer>() {
            @Override
            public void onSuccess(Call<ResponseBean<Integer>> call, Integer integer) {
                tvCoin.setText(BtBoxUtils.getMoney(integer));
            }

            @Override
            public void onFail(Call<ResponseBean<Integer>> call, Throwable throwable) {

            }
        });
    }

    /**
     * The checked item is the stored "api_type" minus one, with 1 passed as the default, so values
     * 1 to 4 pick the four entries in order. Choosing index i stores i + 1; for example, the last
     * entry stores 4, after which the long press in onCreateView no longer opens this dialog.
     */
    private void showApiTypeDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setSingleChoiceItems(new String[]{"开发", "测试", "预发", "线上"},
                SPUtil.get("api_type", 1) - 1, (dialogInterface, i)->{
                    // The dialog closes right after the choice is stored, so no confirm button is
                    // needed; 取消 closes it without writing anything.
                    SPUtil.put("api_type", i + 1);
                    dialogInterface.dismiss();
                });
        dialog.setNegativeButton("取消", (v, x)->{v.dismiss();});
        dialog.create().show();
    }
}
