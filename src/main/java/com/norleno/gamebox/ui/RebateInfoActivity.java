/*
 * Shows one rebate entry for confirmation and submits the rebate application. The bean arrives
 * through ARouter injection, and showRebateInfo copies its fields into the form. onClick reads the
 * contact and remark boxes and sends them along with the bean's identifiers. On success a dialog
 * appears whose callback sets result 200 and finishes, which RebateActivity treats as a completed
 * application.
 */
package com.norleno.gamebox.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.ApplyRebateSuccessDialog;
import com.norleno.gamebox.fragment.DialogMoneyExplain;
import com.norleno.gamebox.result.RebateResult;

import retrofit2.Call;

/**
 * 返利申请
 */
@Route(path = "/app/RebateInfoActivity")
public class RebateInfoActivity extends BaseActivity implements View.OnClickListener {
    // Filled from the "rebateBean" intent extra by the ARouter injector
    RebateResult.RebateBean rebateBean;


    /**
     * Read afresh from the EditTexts on every click, so they hold whatever was typed at the moment
     * of the last tap.
     */
    private String contactInfo = null;
    private String remark = null;

    /**
     * One tag shared by both dialogs shown through the fragment manager.
     */
    private static final String TAG_MSG = "tag";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragmnet_rebate_msg);
        // showRebateInfo dereferences rebateBean straight away. If injection leaves it null, for example
        // when no SerializationService exists, onCreate throws a NullPointerException.
        ARouter.getInstance().inject(this);
        showRebateInfo();
        ((TextView) findViewById(R.id.toolbar_title)).setText("返利信息确认");
        findViewById(R.id.apply).setOnClickListener(this);
        findViewById(R.id.mark).setOnClickListener(this);
        findViewById(R.id.toolbar_image_left).setOnClickListener(this);

    }

    protected void showRebateInfo() {


        ((TextView) findViewById(R.id.game_name_msg)).setText(rebateBean.getGameName());
        TextView roleNameMsg = findViewById(R.id.role_name_msg);

        // An empty role or server name shows a prompt asking the user to state it in the remark
        // instead of leaving the field blank.
        if (TextUtils.isEmpty(rebateBean.getRoleName())) {
            roleNameMsg.setText("请在备注中注明");
        } else {
            roleNameMsg.setText(rebateBean.getRoleName());
        }
        TextView areaMsg = findViewById(R.id.area_msg);
        if (TextUtils.isEmpty(rebateBean.getServerName())) {
            areaMsg.setText("请在备注中注明");
        } else {
            areaMsg.setText(rebateBean.getServerName());
        }
        ((TextView) findViewById(R.id.recharge_time_msg)).setText(rebateBean.getChargeDate());
        ((TextView) findViewById(R.id.cumulative_msg)).setText(rebateBean.getChargeMoney());


    }

    @Override
    public void onClick(View view) {
        contactInfo = ((EditText) findViewById(R.id.contactInfo_msg)).getText().toString();
        remark = ((EditText) findViewById(R.id.remark_msg)).getText().toString();
        switch (view.getId()) {
            case R.id.apply:
                // Sends the bean's role, server, game, charge date and sub-account with the typed
                // contact and remark, which may be empty strings. Each tap on apply enqueues its
                // own request.
                mApiService.getRebateInfoDefine(rebateBean.getRoleId(), rebateBean.getServerId(), rebateBean.getGameId(), rebateBean.getChargeDate(), contactInfo, remark, rebateBean.getSubAccount()).enqueue(new BaseHttpCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean result) {

                        // Result 200 is set only from the dialog's callback, just before
                        // finishing. RebateActivity then sees it and moves to its records tab when
                        // its request code was 111.
                        new ApplyRebateSuccessDialog(() -> {
                            setResult(200);
                            finish();
                        }).show(getSupportFragmentManager(), TAG_MSG);
                    }

                    @Override
                    public void onFail(Call<ResponseBean<Boolean>> call, Throwable t) {
                        // A failure only shows the throwable's message as a toast; the screen
                        // stays open so the user can try again.
                        ToastUtil.toast(t.getMessage());

                    }
                });

                break;
            case R.id.mark:

                // Opens DialogMoneyExplain under the same shared tag.
                DialogMoneyExplain.newInstance().show(getSupportFragmentManager(), TAG_MSG);
                break;
            case R.id.toolbar_image_left:
                finish();
                break;
        }
    }


}
