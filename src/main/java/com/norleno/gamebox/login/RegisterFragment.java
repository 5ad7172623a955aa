/*
 * Registration page that holds two child pages in a ViewPager, phone registration first and
 * username registration second. A MagicIndicator tab strip is built from the same pager and
 * titles. Both child pages get the same ILoginListener this page holds, and the back link asks the
 * host for page 0. The listener is resolved before the children are created, so they never receive
 * the null left by the no-argument constructor.
 */
package com.norleno.gamebox.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cn.privemex.widget.magicindicator.BTNavigatorBuilder;
import com.cn.privemex.widget.magicindicator.MagicIndicator;
import com.cn.privemex.widget.magicindicator.ViewPagerHelper;
import com.norleno.gamebox.R;
import com.norleno.gamebox.fragment.BaseFragment;
import com.norleno.gamebox.fragment.PhoneFragment;
import com.norleno.gamebox.fragment.UserNameFragment;
import com.norleno.gamebox.util.CommonFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册：手机号注册、用户名注册两个标签页
 */
public class RegisterFragment extends BaseFragment {

    private ILoginListener mListener;

    /** For the system, when it recreates the page; the listener then comes from the host in onCreateView. */
    public RegisterFragment() {
    }

    public RegisterFragment(ILoginListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mListener == null) {
            // Recreated by the system: the host screen is the listener it was given.
            mListener = (ILoginListener) getActivity();
        }
        fragment_view = inflater.inflate(R.layout.fragment_register, container, false);
        // The fragment and title lists run in parallel, so the titles must keep this order (0
        // phone, 1 username).
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(PhoneFragment.getInstance(mListener));
        fragmentList.add(UserNameFragment.getInstance(mListener));
        List<String> titles = new ArrayList<>();
        titles.add("手机注册");
        titles.add("用户名注册");
        ViewPager mViewPager = fragment_view.findViewById(R.id.vp_register);
        MagicIndicator mMagicIndicator = fragment_view.findViewById(R.id.magicIndicator_register);
        mMagicIndicator.setNavigator(new BTNavigatorBuilder(context, mViewPager, titles).builder());
        // getChildFragmentManager is used because the pages are nested in this fragment and belong
        // to it rather than to the activity.
        mViewPager.setAdapter(new CommonFragmentAdapter<>(getChildFragmentManager(), fragmentList, titles));
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        fragment_view.findViewById(R.id.tv_to_login).setOnClickListener(v -> mListener.changeTopFragment(0));
        return fragment_view;
    }
}
