/*
 * A sale-confirmation dialog that shows the earning amount from its arguments, requests a
 * verification code on demand and passes the typed code to an OnSellListener. onCreate reads
 * TAG_EARNING and creates a 60-second countdown. getYZM starts that countdown only after the code
 * request succeeds, and the timer keeps the send button disabled, showing the remaining seconds
 * until it is re-enabled. The confirm button is unclickable until the acknowledgement checkbox is
 * ticked. onClick rejects an empty code and then calls the listener, which must be set through
 * setListener before confirm is pressed.
 */
package com.norleno.gamebox.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.cn.privemex.http.BaseHttpCallBack;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.toast.ToastUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.ui.BaseDialogFragment;

import retrofit2.Call;

public class DialogDealSellSure extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Argument key for the earning amount; onCreate reads it with getInt, so a missing key gives
     * 0.
     */
    public static final String TAG_EARNING = "EARNING";

    private TextView textEarning;
    private Button btnSend;
    private Button btnCancel;
    private EditText editYzm;
    private Button btnSure;
    private CheckBox checkKnow;

    /**
     * Stays 0 when the dialog has no arguments, and initViews shows that value in the earning
     * text.
     */
    private int earning = 0;
    /**
     * Created in onCreate and started only from a successful code request in getYZM.
     */
    private BtnSendTimer mBtnSendTimer;

    private OnSellListener listener;

    /**
     * Returns the shown instance so the caller can attach its OnSellListener through setListener.
     */
    public static DialogDealSellSure showDialog(FragmentTransaction transaction, Bundle args){
        DialogDealSellSure instance = generateInstance(args);
        instance.show(transaction,DialogDealSellSure.class.getName());
        return instance;
    }

    public static DialogDealSellSure generateInstance(Bundle args){
        DialogDealSellSure instance = new DialogDealSellSure();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args !=null) earning = args.getInt(TAG_EARNING);
        // 60 000 ms in total with a tick every 1000 ms, so the send button counts down in whole
        // seconds.
        mBtnSendTimer = new BtnSendTimer(60 * 1000,1000);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_dialog_dealsell_sure, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(contentView);

        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置DialogFragment的宽高
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels,getDialog().getWindow().getAttributes().height);
    }

    private void initViews(View contentView){
        textEarning = contentView.findViewById(R.id.text_earning);
        // The int earning fills the %d, so an earning of 50 appears as 50 in the message.
        textEarning.setText(String.format("本次出售可得%d平台币",earning));

        btnSend = contentView.findViewById(R.id.btn_send);
        btnSend.setOnClickListener(this);
        btnCancel = contentView.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        btnSure = contentView.findViewById(R.id.btn_sure);
        btnSure.setOnClickListener(this);
        btnSure.setClickable(false);

        editYzm = contentView.findViewById(R.id.edit_yzm);
        checkKnow = contentView.findViewById(R.id.check_know);
        checkKnow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clickability follows the checkbox, so R.id.btn_sure only reaches onClick while
                // the box is ticked. It starts unclickable.
                if (isChecked) {
                    btnSure.setBackgroundResource(R.drawable.bt_bc_active);
                    btnSure.setClickable(true);
                } else {
                    btnSure.setBackgroundResource(R.drawable.bt_bc_inactive);
                    btnSure.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_send:
                getYZM();
                break;
            case R.id.btn_sure:
                // An empty field shows a toast and returns without calling the listener; only
                // emptiness is checked, so a code made of spaces passes.
                if (TextUtils.isEmpty(editYzm.getText().toString())) {
                    ToastUtil.toast("请输入验证码");
                    return;
                }
                // This branch leaves the dialog open after handing over the code.
                listener.onSell(editYzm.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Non-static inner class, so its callbacks can reach btnSend of the enclosing dialog.
     */
    class BtnSendTimer extends CountDownTimer {

        public BtnSendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnSend.setClickable(false);
            btnSend.setBackgroundResource(R.drawable.bt_bc_inactive);
            // Integer division drops the fraction, so 59 500 ms left shows as 59.
            btnSend.setText(String.format("%d秒",millisUntilFinished/1000));
        }

        @Override
        public void onFinish() {
            // Restores the clickable state, the active background and the original label when the
            // countdown ends.
            btnSend.setClickable(true);
            btnSend.setBackgroundResource(R.drawable.bt_bc_active);
            btnSend.setText("发送验证码");
        }
    }

    public interface OnSellListener{
        void onSell(String code);
    }

    private void getYZM() {
        // mApiService comes from BaseDialogFragment; the send button is not disabled until this
        // request succeeds, so the countdown starts only after the server confirms.
        mApiService.getVCode("", 13).enqueue(new BaseHttpCallBack<Boolean>() {
            @Override
            public void onSuccess(Call<ResponseBean<Boolean>> call, Boolean result) {
                ToastUtil.toast("验证码已发送");
                mBtnSendTimer.start();
            }

            @Override
            public void onFail(Call<ResponseBean<Boolean>> call, Throwable e) {
                // On failure the error message is shown and the send button stays usable for
                // another try.
                ToastUtil.toast(e.getMessage());
            }
        });

    }

    public void setListener(OnSellListener listener){
        this.listener = listener;
    }
}
