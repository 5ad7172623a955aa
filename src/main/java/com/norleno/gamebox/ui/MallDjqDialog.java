/*
 * Shows the details of one mall discount coupon and lets the user confirm exchanging coins for it.
 * Callers must pass a CouponDetailBean through setData before the dialog is first shown, because
 * onCreate calls initViews, which reads the bean to fill every label. Confirming dismisses the
 * dialog and hands the coupon id to the OnItemClickListener given to the constructor; cancelling
 * only dismisses it.
 */
package com.norleno.gamebox.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.cn.privemex.application.BaseApplicationLike;
import com.norleno.gamebox.R;
import com.norleno.gamebox.result.CouponDetailBean;

/**
 * 商城-打折券信息弹出框
 */
public class MallDjqDialog extends AlertDialog implements View.OnClickListener {

    private ImageView dialog_djq_heatimg;

    private TextView dialog_djq_number;

    private TextView dialog_djq_game;

    private TextView dialog_djq_usenum;

    private TextView dialog_djq_time;

    private TextView dialog_djq_surplus;

    private TextView dialog_djq_needcoin;

    private TextView dialog_djq_name;

    private TextView dialog_djq_cancle;

    private TextView dialog_djq_sure;

    private OnItemClickListener clickListener;

    private RelativeLayout dialog_djq_re1;

    /**
     * Set by setData and read in initViews and onClick; it stays null until setData is called.
     */
    private CouponDetailBean detailBean;

    /**
     * The listener is stored as given and is called only from the confirm button.
     */
    protected MallDjqDialog(Context context, OnItemClickListener clickListener) {
        super(context, R.style.style_dialog);
        this.clickListener=clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_dialog_mall);
        initViews();
    }

    public void initViews() {
        dialog_djq_re1 = findViewById(R.id.dialog_djq_re1);
        dialog_djq_heatimg = findViewById(R.id.dialog_djq_heatimg);
        dialog_djq_number = findViewById(R.id.dialog_djq_number);
        dialog_djq_game = findViewById(R.id.dialog_djq_game);
        dialog_djq_usenum = findViewById(R.id.dialog_djq_usenum);
        dialog_djq_time = findViewById(R.id.dialog_djq_time);
        dialog_djq_surplus = findViewById(R.id.dialog_djq_surplus);
        dialog_djq_needcoin = findViewById(R.id.dialog_djq_needcoin);
        dialog_djq_name = findViewById(R.id.dialog_djq_name);
        dialog_djq_cancle = findViewById(R.id.dialog_djq_cancle);
        dialog_djq_sure = findViewById(R.id.dialog_djq_sure);
        dialog_djq_cancle.setOnClickListener(this);
        dialog_djq_sure.setOnClickListener(this);

        // %d needs an integral value from getConsume. The pay and coupon amounts go through %s, so
        // a pay amount of 100 and a coupon amount of 10 make the label read 满100减10.
        dialog_djq_needcoin.setText(String.format("消耗%d金币",detailBean.getConsume()));
        dialog_djq_name.setText(detailBean.getCouponName());
        dialog_djq_number.setText(String.format("满%s减%s" , detailBean.getPayMoney() , detailBean.getCouponMoney()));
        dialog_djq_game.setText(detailBean.getGameName());
        dialog_djq_time.setText(detailBean.getEndDate());
        dialog_djq_surplus.setText(String.valueOf(detailBean.getRemainNumber()));
        dialog_djq_usenum.setText(String.valueOf(detailBean.getExchangeTimes()));
        Glide.with(BaseApplicationLike.context).load(detailBean.getPic()).into(dialog_djq_heatimg);

        // A coupon that is already exchanged gets a disabled confirm button with a grey
        // background, so the confirm branch of onClick cannot fire for it.
        if (detailBean.isExchange()){
            dialog_djq_sure.setEnabled(false);
            dialog_djq_sure.setBackgroundResource(R.drawable.bt_huise_active);
        }
    }

    public void setData(CouponDetailBean data){
        this.detailBean=data;
    }

    interface OnItemClickListener{
        void onClickListener(String data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_djq_cancle:
                dismiss();
                break;
            case R.id.dialog_djq_sure:
                // The dialog is dismissed before the listener runs, and the listener gets only the
                // coupon id of the bean passed to setData.
                dismiss();
                clickListener.onClickListener(detailBean.getCouponId());
                break;
        }
    }
}
