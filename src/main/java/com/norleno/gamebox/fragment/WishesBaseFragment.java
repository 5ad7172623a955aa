/*
 * Base for fragments that supply a layout id through setLayout and set up the inflated view in
 * dealView, which onCreateView calls right after inflating.
 */
package com.norleno.gamebox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public abstract class WishesBaseFragment extends BaseFragment {
    protected static final String TAG = "BaseFragment";

    protected FragmentActivity mActivity;
    private View mView;
    protected Context mContext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        if (container != null){
            // When container is null, mContext is left unset.
            mContext = container.getContext();
        }
        mView = inflater.inflate(setLayout(), container, false);
        dealView(mView);
        return mView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Searches the view built in onCreateView, so it works from dealView onward; an id of -1
     * returns null without searching.
     */
    protected <V extends View> V findViewById(int id){
        if (id == -1){
            return null;
        }
        return mView.findViewById(id);
    }

    protected abstract void dealView(View view);

    protected abstract int setLayout();

}
