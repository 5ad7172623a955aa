/*
 * Shows a purchase notice that back press and outside taps cannot dismiss; its button closes it
 * only after the checkbox is ticked. The checkbox listener records the state in mIsChecked and
 * swaps the button background between the active and inactive drawables, and the button reads that
 * flag on each tap. The dialog is stretched to screen width when it starts.
 */
package com.norleno.gamebox.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.R;

/**
 * 购买须知弹窗
 */

public class DialogDealBuyNotice extends DialogFragment {

    private CheckBox checkBox;
    private Button button;
    private boolean mIsChecked = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_dealbuy_notice, container, false);
        // Drops the dialog's title bar so only the inflated layout shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(rootView);
        setCancelable(false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sets the width to the display width in pixels and keeps the window's current height
        // setting.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    private void initViews(View rootView) {
        checkBox = rootView.findViewById(R.id.rb_select);
        Drawable drawable = getResources().getDrawable(R.drawable.selector_cb_buy_info);
        // setCompoundDrawables draws using the drawable's own bounds, so an 18dp square is set
        // first; with empty bounds the icon would not appear.
        drawable.setBounds(0, 0, BtBoxUtils.dip2px(requireContext(), 18),
                BtBoxUtils.dip2px(requireContext(), 18));
        checkBox.setCompoundDrawables(drawable, null, null, null);
        // The listener uses button, which is looked up a few lines later; that works because the
        // callback only runs on a later user toggle.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsChecked = isChecked;
                if (isChecked) {
                    button.setBackgroundResource(R.drawable.bt_bc_active);
                }
                else {
                    button.setBackgroundResource(R.drawable.bt_bc_inactive);
                }
            }
        });

        button = rootView.findViewById(R.id.verity_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps while unchecked are ignored, so the dialog stays open.
                if (mIsChecked) {
                    DialogDealBuyNotice.this.dismiss();
                }
            }
        });
    }

    public static DialogDealBuyNotice getInstance() {
        return new DialogDealBuyNotice();
    }

    /**
     * Sets the bundle as arguments and returns the same instance, so creation and arguments fit in
     * one expression.
     */
    public static DialogDealBuyNotice getInstance(Bundle bundle) {
        return getInstance().setBundle(bundle);
    }

    public DialogDealBuyNotice setBundle(Bundle bundle) {
        setArguments(bundle);
        return this;
    }

    /**
     * 显示购买须知弹窗
     *
     * @param manager 管理器
     */
    public static void showDialog(FragmentManager manager) {
        // Shows a fresh instance with no arguments, tagged with the class name.
        getInstance().show(manager, DialogDealBuyNotice.class.getName());
    }
}
