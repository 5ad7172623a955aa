package com.cn.privemex.widget;

import androidx.fragment.app.DialogFragment;

/**
 * 基础库弹窗的基类
 */
public class BaseDialogFragment extends DialogFragment {
}
