/*
 * Base for the app's fragments. onCreate creates an API service through ApiManager and a
 * CompositeDisposable and keeps the host activity in context, and onDestroy disposes that
 * CompositeDisposable. Subclasses use context, fragment_view and mApiService directly, and use
 * observe to run an Observable's work on the io scheduler with results on the main thread.
 */
package com.norleno.gamebox.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cn.privemex.http.ApiManager;
import com.norleno.gamebox.MainApiService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

public class BaseFragment extends Fragment {

    public Activity context;

    public View fragment_view;

    public String SUCCED = "1";

    public String BT = "0";

    public String discount = "1";

    public String H5 = "2";

    protected MainApiService mApiService;

    protected CompositeDisposable compositeDisposable;

    protected Boolean firstResume = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initService();
        context = getActivity();
        // Created only when none exists yet, so an instance keeps one container for its
        // subscriptions.
        if (compositeDisposable == null) {
            synchronized (this) {
                if (compositeDisposable == null) {
                    compositeDisposable = new CompositeDisposable();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 隐藏键盘
     */
    protected void hideKeyBoard() {
        // Relies on context, which is set in onCreate; before that it is null.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing happens when no view in the activity has focus, since the window token comes
        // from the focused view.
        if (imm != null && context.getCurrentFocus() != null) {
            context.getCurrentFocus().requestFocus();
            imm.hideSoftInputFromWindow(Objects.requireNonNull(context.getCurrentFocus()).getWindowToken(), 0);
        }
    }

    private void initService() {
        if (mApiService == null) {
            synchronized (this) {
                if (mApiService == null) {
                    mApiService = ApiManager.getInstance().create(MainApiService.class);
                }
            }
        }
    }

    protected <T> Observable<T> observe(Observable<T> observable) {
        // The returned Observable does nothing until subscribed; subscriptions added to
        // compositeDisposable are cancelled in onDestroy.
        return observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void onDestroy() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }
}
