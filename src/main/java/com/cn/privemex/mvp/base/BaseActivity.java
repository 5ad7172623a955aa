/*
 * Generic AppCompat activity base parameterized by a presenter type; it declares no members.
 */
package com.cn.privemex.mvp.base;

import androidx.appcompat.app.AppCompatActivity;

import com.cn.privemex.mvp.IBasePresenter;

public class BaseActivity<P extends IBasePresenter> extends AppCompatActivity {

}
