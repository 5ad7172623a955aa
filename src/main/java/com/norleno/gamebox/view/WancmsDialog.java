package com.norleno.gamebox.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.norleno.gamebox.R;

/**
 * 礼包码弹窗: shows a code; its copy button is handed to the listener the caller sets.
 */
public class WancmsDialog extends DialogFragment {

    private String code;
    private View.OnClickListener clicklistener;

    /**
     * type 1 is a gift code, the only kind the app shows.
     */
    public WancmsDialog(String code, int type) {
        this.code = code;
    }

    public void setClicklistener(View.OnClickListener clicklistener) {
        this.clicklistener = clicklistener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_wancms, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((TextView) view.findViewById(R.id.tv_wancms_code)).setText(code);
        view.findViewById(R.id.tv_wancms_copy).setOnClickListener(v -> {
            if (clicklistener != null) {
                clicklistener.onClick(v);
            }
        });
        return view;
    }
}
