/*
 * Shows a full-width text input dialog whose title, initial text, hint and minimum and maximum
 * length come from its arguments under the TAG_ keys. The arguments are read in onCreate, before
 * onCreateView builds the views, so the length filter and texts are in place when the layout
 * appears. Commit passes the text to the registered OnInputCompleteListener and dismisses only
 * when it has at least input_min characters; otherwise a toast states the minimum. The left image
 * hides the keyboard and closes without a result.
 */
package com.norleno.gamebox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.norleno.gamebox.R;
import com.norleno.gamebox.application.BTApplicationLike;

public class DialogDealSellInput extends DialogFragment {

    public static final String TAG_CONTENT="content";
    public static final String TAG_HINT="hint";
    public static final String TAG_TITLE="title";
    public static final String TAG_INPUT_MIN="inputmin";
    public static final String TAG_INPUT_MAX="inputmax";

    private String content;
    private String title;
    private String hint;
    /**
     * Minimum number of characters required before commit is accepted.
     */
    private int input_min;
    /**
     * Limit for the field's LengthFilter; it stays 0 when no arguments are given, and a filter of
     * 0 admits no text, so callers must supply it.
     */
    private int input_max;


    private ImageView imageLeft;
    private Button commitButton;
    private EditText inputView;
    private TextView dialogTitle;

    /**
     * Shows through the given transaction and returns the instance so the caller can attach a
     * listener; the listener is read only on commit, so setting it after show is enough.
     */
    public static DialogDealSellInput showDialog(FragmentTransaction transaction, Bundle bundle){

        DialogDealSellInput inputDialog=generateInstance(bundle);
        inputDialog.show(transaction,DialogDealSellInput.class.getName());

        return inputDialog;

    }

    public static DialogDealSellInput generateInstance(Bundle bundle){

        DialogDealSellInput dialogDealSellInput=new DialogDealSellInput();
        dialogDealSellInput.setArguments(bundle);
        return dialogDealSellInput;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle=getArguments();

        if (bundle!=null){
             content=bundle.getString(TAG_CONTENT);
            title=bundle.getString(TAG_TITLE);
             hint=bundle.getString(TAG_HINT);
             input_min=bundle.getInt(TAG_INPUT_MIN);
             input_max=bundle.getInt(TAG_INPUT_MAX);
        }

    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_dialog_dealsell_input,container,false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //宽度铺满屏幕
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
    }

    private void initViews(View rootView) {
        imageLeft=rootView.findViewById(R.id.image_left);
        imageLeft.setOnClickListener(view -> {

            // Uses the application context to get the input method service, then closes without
            // calling the listener.
            InputMethodManager imm = (InputMethodManager) BTApplicationLike.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null){
                imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
            }
            dismiss();

        });

        inputView=rootView.findViewById(R.id.edit_title_input);
        // Caps typing at input_max characters, so text beyond it is never entered.
        InputFilter[] filters={new InputFilter.LengthFilter(input_max)};
        inputView.setFilters(filters);
        dialogTitle=rootView.findViewById(R.id.dialog_title);

        if (!TextUtils.isEmpty(content)){
            inputView.setText(content);
        }

        if (!TextUtils.isEmpty(hint)){
            inputView.setHint(hint);
        }

        if (!TextUtils.isEmpty(title)){
            dialogTitle.setText(title);
        }

         commitButton=rootView.findViewById(R.id.button_commit);
        commitButton.setOnClickListener(view -> {
            // Length is counted in characters: with input_min 5, four characters show the toast,
            // while five pass the text to the listener and close the dialog. setListener must have
            // been called before the user commits.
            if (inputView.getText().length()>=input_min){
                listener.onInputComplete(inputView.getText().toString());
                dismiss();
            }
            else {
                Toast.makeText(getActivity(),"您输入的内容少于"+input_min+"个字",Toast.LENGTH_SHORT).show();
            }
        });


    }


    private OnInputCompleteListener listener;

    /**
     * Receives the committed text once per accepted commit, just before the dialog is dismissed.
     */
    public interface OnInputCompleteListener{
        void onInputComplete(String input);
    }

    public void setListener(OnInputCompleteListener listener) {
        this.listener = listener;
    }
}
