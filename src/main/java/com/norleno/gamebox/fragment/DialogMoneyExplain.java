/*
 * An explanation dialog styled with moneyDialog, which its back button and outside taps cannot
 * close, with its window background set from a colour resource; only its know button dismisses it.
 * newInstance returns a new instance with no arguments.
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

public class DialogMoneyExplain extends DialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied in onCreate because it has to be set before the dialog is built to
        // take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.moneyDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.money_explain, container);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.color_00000000);
        Button buttonKnow = view.findViewById(R.id.know);
        setCancelable(false);
        // Since setCancelable(false) is set above, this listener is the only path that closes the
        // dialog.
        buttonKnow.setOnClickListener((v) -> dismiss());
        return view;
    }

    public static DialogMoneyExplain newInstance(){
        return new DialogMoneyExplain();
    }
}
