/*
 * Hosts the login, register and forgot-password pages as three fragments in one container and
 * shows one at a time. Each fragment gets this activity as its ILoginListener and calls
 * changeTopFragment to switch pages and hideChicken to slide the top icon. currentIndex records
 * which page is visible. The fragments are tagged "0" to "2", so a recreated activity finds them
 * again instead of adding copies.
 */
package com.norleno.gamebox.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cn.privemex.utils.BtBoxUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.norleno.gamebox.R;
import com.norleno.gamebox.login.ForgetPwdFragment;
import com.norleno.gamebox.login.ILoginListener;
import com.norleno.gamebox.login.LoginFragment;
import com.norleno.gamebox.login.RegisterFragment;
import com.norleno.gamebox.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 登录、注册、忘记密码
 */
@Route(path = "/app/LoginActivity")
public class LoginActivity extends BaseActivity implements ILoginListener {

	private Context context;

	protected LayoutInflater inflater;

	private ImageView top_gameIcon;

	private int currentIndex = 0;

	private List<Fragment> mFragments = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = this;
		setKeyboardTouchable(false);
		ImmersionBar.with(this)
				.transparentStatusBar()
				.statusBarDarkFont(false)
				.init();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}

	private void initView() {
		top_gameIcon = findViewById(R.id.top_gameIcon);
		if (getSupportFragmentManager().findFragmentByTag("0") != null) {
			// Recreated: the pages the FragmentManager restored are reused, the shown one stays current.
			for (int i = 0; i < 3; i++) {
				// Position i in mFragments holds the fragment tagged i, so the indexes passed to
				// changeTopFragment stay valid after recreation.
				mFragments.add(getSupportFragmentManager().findFragmentByTag(String.valueOf(i)));
				if (!mFragments.get(i).isHidden()) {
					currentIndex = i;
				}
			}
			return;
		}
		mFragments.add(new LoginFragment(this));
		mFragments.add(new RegisterFragment(this));
		mFragments.add(new ForgetPwdFragment(this));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fl_login, mFragments.get(0), "0");
		transaction.add(R.id.fl_login, mFragments.get(1), "1");
		transaction.add(R.id.fl_login, mFragments.get(2), "2");
		// Pages 1 and 2 start hidden, matching the starting currentIndex of 0.
		transaction.hide(mFragments.get(1));
		transaction.hide(mFragments.get(2));
		transaction.show(mFragments.get(0)).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 coming back with 200 closes this screen as well.
		if (requestCode == 100 && resultCode == 200) {
			LogUtils.e("dsdsfffggggg");
			finish();
		}
	}

	@Override
	public void hideChicken(boolean isRotate) {
		if (isRotate) {
			// true slides the icon down from 0 to 22dp, as converted by BtBoxUtils.dip2px, and
			// false slides it back up; both take 400 ms.
			ObjectAnimator.ofFloat(top_gameIcon, "translationY", 0, BtBoxUtils.dip2px(LoginActivity.this, 22)).setDuration(400).start();
		} else {
			ObjectAnimator.ofFloat(top_gameIcon, "translationY", BtBoxUtils.dip2px(LoginActivity.this, 22), 0).setDuration(400).start();
		}
	}

	@Override
	public void changeTopFragment(int index) {
		// Shows the target and hides the current page in one transaction, then returns the icon to
		// its resting position.
		getSupportFragmentManager().beginTransaction().show(mFragments.get(index)).hide(mFragments.get(currentIndex)).commit();
		currentIndex = index;
		hideChicken(false);
	}

	@Override
	public void finish() {
		// Every exit, including the one from onActivityResult, reports RESULT_OK, and the
		// slide-out animation replaces the default exit transition.
		setResult(RESULT_OK);
		super.finish();
		overridePendingTransition(0, R.anim.tranlate_dialog_out);
	}
}
