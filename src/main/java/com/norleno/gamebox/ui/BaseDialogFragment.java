/*
 * Base for the app's dialog fragments. It gives subclasses a MainApiService client and a context,
 * both set in onCreate.
 */
package com.norleno.gamebox.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cn.privemex.http.ApiManager;
import com.norleno.gamebox.MainApiService;

public class BaseDialogFragment extends DialogFragment {
    //全局变量
    protected Context context;
    protected MainApiService mApiService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initService();
        // onCreate runs after the fragment is attached, so getContext has a host here.
        context = getContext();
    }

    private void initService() {
        if (mApiService==null){
            synchronized (this){
                if (mApiService==null){
                    mApiService = ApiManager.getInstance().create(MainApiService.class);
                }
            }
        }
    }
}
