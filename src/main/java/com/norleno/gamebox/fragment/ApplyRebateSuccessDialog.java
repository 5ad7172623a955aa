/*
 * Shows a success notice in a dialog that can only be closed with its single button, which first
 * calls the optional listener and then dismisses.
 */
package com.norleno.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.norleno.gamebox.R;

/**
 * Confirmation dialog for a submitted rebate. The listener is passed to the constructor, not
 * stored in arguments, so a dialog the system recreates has none and the button only closes it.
 */
public class ApplyRebateSuccessDialog extends DialogFragment {

    public interface DismissListener {
        void onDismissListener();
    }

    private DismissListener dismissListener;
    /**
     * Used when the system recreates the fragment, since it rebuilds fragments with a no-argument
     * constructor.
     */
    public ApplyRebateSuccessDialog() {
    }

    public ApplyRebateSuccessDialog(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL,R.style.moneyDialog);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.success_tips, container, false);

            // A transparent window background leaves only the layout's own drawing visible.
            getDialog().getWindow().setBackgroundDrawableResource(R.color.color_00000000);
            Button know_one =view.findViewById(R.id.know_one);
            // Back key and outside touches no longer close the dialog.
            setCancelable(false);
            know_one.setOnClickListener(v -> {
                if(dismissListener != null){
                    dismissListener.onDismissListener();
                }
                dismiss();
            });
        return view;
    }


}
