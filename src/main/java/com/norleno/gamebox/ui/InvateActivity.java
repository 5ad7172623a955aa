/*
 * Runs the invite screen. On open it fetches the current user's invite count, reward and slogan
 * into three text views. Tapping btn_invate either routes a signed-out user to LoginActivity, or
 * fetches the share message and opens a bottom InvateDialog whose buttons share through JShare to
 * QQ, QZone, Wechat or WechatMoments. All four share handlers use the single shareParams instance
 * that is filled when the dialog opens. The user id saved in SPUtil under "id" is sent with the
 * invite request and also embedded in the shared link.
 */
package com.norleno.gamebox.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.qqmodel.QZone;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.utils.PkgUtil;
import com.cn.privemex.utils.SPUtil;
import com.norleno.gamebox.R;
import com.norleno.gamebox.domain.InvateMessageResult;
import com.norleno.gamebox.domain.InvateResult;
import com.norleno.gamebox.network.HttpUrl;
import com.norleno.gamebox.network.NetWork;
import com.norleno.gamebox.network.OkHttpClientManager;
import com.norleno.gamebox.util.DimensionUtil;
import com.norleno.gamebox.util.LogUtils;
import com.norleno.gamebox.util.Util;
import com.norleno.gamebox.view.InvateDialog;

import java.util.HashMap;

import okhttp3.Request;

@Route(path = "/app/InvateActivity")
public class InvateActivity extends BaseActivity implements View.OnClickListener{
	private Button btn_invate;
	private ImageView iv_back;
	private Context context;
	/**
	 * Created once in onCreate and refilled each time the dialog opens; image data set by a Wechat
	 * share stays on it for any later share.
	 */
	private ShareParams shareParams = null;
	private TextView invate_tv_number;//邀请人数
	private TextView invate_tv_ruleconten;//邀请规则内容
	private LinearLayout invate_ll_rule;//邀请规则
	private TextView tv_bigword;//广告词
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invate);
		context = this;
		shareParams = new ShareParams();
		initView();
		// The response callback writes into views that initView looks up, so initView has to run
		// first.
		getData();
		PkgUtil.setToolbar(getWindow(), this);
	}

	private void getData() {
		NetWork.getInstance(). getInvateUrl(SPUtil.get("id",""), new OkHttpClientManager.ResultCallback<InvateResult>() {
			@Override
			public void onError(Request request, Exception e) {
				e.printStackTrace();
			}

			@Override
			public void onResponse(InvateResult invateresult) {

				// A response without its c payload leaves the views showing their layout text.
				if(invateresult.getC()==null){
					return;
				}

				// Each value is followed by a line break and a unit suffix, so the number and its
				// unit sit on two lines.
				invate_tv_number.setText(invateresult.getC().getNumber()+"\n"+"个");
				invate_tv_ruleconten.setText(invateresult.getC().getMoney()+"\n"+"(平台币)"	);
				tv_bigword.setText(invateresult.getC().getBigword());
			}
		});
	}

	private void initView() {
		btn_invate = findViewById(R.id.btn_invate);
		btn_invate.setOnClickListener(this);
		iv_back = findViewById(R.id.back);
		iv_back.setOnClickListener(this);
		tv_bigword= findViewById(R.id.invate_tv_rulecontent);
		invate_tv_ruleconten = findViewById(R.id.invate_tv_ruleconten);
		invate_tv_number = findViewById(R.id.invate_tv_number);
		//邀请规则上下居中计算
		invate_ll_rule = findViewById(R.id.invate_ll_rule);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) invate_ll_rule.getLayoutParams();
		// The top margin is a third of the height DimensionUtil.getHeight returns; e.g. 1920 gives
		// a margin of 640.
		layoutParams.topMargin= DimensionUtil.getHeight(this)/3;
		invate_ll_rule.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_invate:
				// Login state comes from the SPUtil key "is_login" with default false, so a
				// missing key counts as signed out.
				if (!SPUtil.get("is_login",false)) {
					ARouter.getInstance()
							.build("/app/LoginActivity")
							.navigation();
				} else {
					//获取要发送的信息
					NetWork.getInstance().getInvateMessage(new OkHttpClientManager.ResultCallback<InvateMessageResult>() {
						@Override
						public void onError(Request request, Exception e) {

						}

						@Override
						public void onResponse(final InvateMessageResult invateMessageResult) {
							// Any a other than 1 counts as no invite message: only a toast is
							// shown and no dialog opens.
							if(invateMessageResult.getA()!=1){
								Util.toast(InvateActivity.this,"平台未填写邀请信息！");
							}else{
								final InvateDialog invateDialog = new InvateDialog(context, R.style.style_dialog);
								invateDialog.show();
								Window window = invateDialog.getWindow();
								// These window settings are applied after show(); they pin the
								// dialog to the bottom, stretch it to full width with wrapped
								// height, and remove the decor view's padding.
								window.setGravity(Gravity.BOTTOM);
								window.setWindowAnimations(R.style.BottomDialog_Animation);
								WindowManager.LayoutParams lp = window.getAttributes();
								window.getDecorView().setPadding(0, 0, 0, 0);
								lp.width = WindowManager.LayoutParams.MATCH_PARENT;
								lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
								window.setAttributes(lp);
								// Title, excerpt and image come from the message's c payload and
								// are set again each time the dialog opens.
								shareParams.setTitle(invateMessageResult.getC().getTitle());
								shareParams.setText(invateMessageResult.getC().getExcerpt());
								shareParams.setShareType(3);
								// The link is HttpUrl.getMode() plus a path whose uid query
								// parameter is the saved user id.
								shareParams.setUrl(HttpUrl.getMode()+"welcome/index?uid="+SPUtil.get("id",""));
								shareParams.setImageUrl(invateMessageResult.getC().getImg());

								invateDialog.setClicklistener(new InvateDialog.ClickListenerInterface() {
									@Override
									public void doCancel() {
										invateDialog.dismiss();
									}

									@Override
									public void doQQShare() {
										// The share is started and the dialog is dismissed right
										// after the call, without waiting for the listener to
										// report a result.
										JShareInterface.share(QQ.Name, shareParams, new PlatActionListener() {
											@Override
											public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
												LogUtils.e("分享成功");
												Util.toast(context, "分享成功");
											}

											@Override
											public void onError(Platform platform, int i, int i1, Throwable throwable) {
												LogUtils.e("分享错误");
												// Only error code 40009 shows a toast naming the
												// platform; other errors are only logged.
												if (i1 == 40009) {
													Util.toast(context, platform.getName() + "未安装");
												}
											}

											@Override
											public void onCancel(Platform platform, int i) {
												LogUtils.e("分享取消");
											}
										});
										invateDialog.dismiss();
									}

									@Override
									public void doQQZoneShare() {
										// Same flow as the QQ share, but every error is only
										// logged.
										JShareInterface.share(QZone.Name, shareParams, new PlatActionListener() {
											@Override
											public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
												LogUtils.e("分享成功");
												Util.toast(context, "分享成功");
											}

											@Override
											public void onError(Platform platform, int i, int i1, Throwable throwable) {
												LogUtils.e("分享错误");
											}

											@Override
											public void onCancel(Platform platform, int i) {
												LogUtils.e("分享取消");
											}
										});
										invateDialog.dismiss();
									}

									@Override
									public void doWechatShare() {
										// Turns the image URL into a bitmap with Util.netPicToBmp
										// on a new thread, then shares with it; the dialog is
										// dismissed while that thread is still running.
										new Thread(new Runnable() {
											@Override
											public void run() {
												shareParams.setImageData(Util.netPicToBmp(invateMessageResult.getC().getImg()));
												JShareInterface.share(Wechat.Name, shareParams, new PlatActionListener() {
													@Override
													public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
														LogUtils.e("分享成功");
														Util.toast(context, "分享成功");
													}

													@Override
													public void onError(Platform platform, int i, int i1, Throwable throwable) {
														LogUtils.e("分享错误");
													}

													@Override
													public void onCancel(Platform platform, int i) {
														LogUtils.e("分享取消");
													}
												});
											}
										}).start();
										invateDialog.dismiss();
									}

									@Override
									public void doWechatZonehare() {
										// Same flow as the Wechat share, targeting WechatMoments;
										// it also overwrites the image data held on shareParams.
										new Thread(new Runnable() {
											@Override
											public void run() {
												shareParams.setImageData(Util.netPicToBmp(invateMessageResult.getC().getImg()));
												JShareInterface.share(WechatMoments.Name, shareParams, new PlatActionListener() {
													@Override
													public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
														LogUtils.e("分享成功");
														Util.toast(context, "分享成功");
													}

													@Override
													public void onError(Platform platform, int i, int i1, Throwable throwable) {
														LogUtils.e("分享错误");
													}

													@Override
													public void onCancel(Platform platform, int i) {
														LogUtils.e("分享取消");
													}
												});
											}
										}).start();
										invateDialog.dismiss();
									}
								});
							}
						}
					});


				}
				break;
			case R.id.back:
				finish();
				break;
		};
	}

}
