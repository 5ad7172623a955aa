/*
 * A non-cancellable dialog with no title bar that stretches to the screen width and closes only
 * when its button is pressed after the checkbox has been ticked. The checkbox listener stores the
 * ticked state in mIsChecked and switches the button between the active and inactive backgrounds.
 * The button's click listener reads that flag and dismisses only when it is true. showDialog shows
 * a new instance tagged with the class name, and getInstance(Bundle) attaches arguments through
 * setBundle, which returns the same instance.
 */
package com.norleno.gamebox.fragment;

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

import com.norleno.gamebox.R;

public class DialogDealSellNotice extends DialogFragment {

    /**
     * Shared by both listeners in initViews; it starts false, so a click before any tick does
     * nothing.
     */
    private boolean mIsChecked = false;
    private Button button;
    private CheckBox checkBox;

    public static void showDialog(FragmentManager manager){
        getInstance().show(manager,DialogDealSellNotice.class.getName());
    }

    public static DialogDealSellNotice getInstance(){
        return  new DialogDealSellNotice();
    }

    public static DialogDealSellNotice getInstance(Bundle args){
        DialogDealSellNotice notice = getInstance();
        return notice.setBundle(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_dialog_dealsell_notice, container, false);
        // Drops the dialog's title bar; the feature has to be requested here, before the returned
        // view becomes the dialog's content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(contentView);
        // Back presses and outside touches cannot close the dialog, so a tick followed by a click
        // is the only way out in this class.
        setCancelable(false);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置DialogFragment的宽高
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width becomes the full display width in pixels (1080 on a 1080-pixel-wide screen), while
        // the height keeps the value already in the window attributes; the dialog window exists by
        // onStart.
        getDialog().getWindow().setLayout(dm.widthPixels,getDialog().getWindow().getAttributes().height);
    }

    private void initViews(View contentView){
        checkBox = contentView.findViewById(R.id.rb_select);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsChecked = isChecked;
                // The button stays clickable while unticked: only its background changes, and the
                // flag check in onClick decides whether it dismisses.
                if (isChecked) button.setBackgroundResource(R.drawable.bt_bc_active);
                else button.setBackgroundResource(R.drawable.bt_bc_inactive);
            }
        });

        button = contentView.findViewById(R.id.verity_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsChecked) dismiss();
            }
        });
    }

    /**
     * Returns this so a caller can chain it after construction, as getInstance(Bundle) does.
     */
    public DialogDealSellNotice setBundle(Bundle args){
        this.setArguments(args);
        return this;
    }
}
