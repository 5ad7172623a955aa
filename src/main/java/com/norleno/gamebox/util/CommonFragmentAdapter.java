/*
 * Feeds a ViewPager a fixed list of fragments, with optional tab titles. Page i is fragment i, and
 * the page count is the list size.
 */
package com.norleno.gamebox.util;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommonFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> mBeans;
    private List<String> mStrings;

    public CommonFragmentAdapter(FragmentManager fm, List<T> beans) {
        super(fm);
        mBeans = beans;
    }

    public CommonFragmentAdapter(FragmentManager fm, List<T> beans, List<String> strings) {
        super(fm);
        mBeans = beans;
        mStrings = strings;
    }


    @Override
    public Fragment getItem(int i) {
        // The stored fragment is returned as it is; mStrings, when given, must be at least as long
        // as mBeans, or a title lookup throws.
        return mBeans.get(i);
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // mStrings is set only by the three-argument constructor; otherwise it is null and the
        // superclass title is used.
        if (mStrings != null) {
            return mStrings.get(position);
        }
        return super.getPageTitle(position);
    }
}
