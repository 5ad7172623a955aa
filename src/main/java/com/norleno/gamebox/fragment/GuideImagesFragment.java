/*
 * A four-page guide pager with a row of dot indicators and a jump image on the last page.
 * onCreateView inflates the layout and runs init, then writes first_install false through SPUtil
 * each time the view is created. init adds four GuideSingleFragment pages numbered 1 to 4 and
 * builds four dots with only the first enabled. It then keeps the enabled dot in step with the
 * selected page through currentIndex. On the last page the dots are hidden and the jump image is
 * shown; tapping it follows postcard if one was set, otherwise the main activity route.
 */
package com.norleno.gamebox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cn.privemex.utils.BtBoxUtils;
import com.cn.privemex.utils.SPUtil;
import com.cn.privemex.utils.SingleClickListener;
import com.norleno.gamebox.R;

import java.util.ArrayList;
import java.util.List;

public class GuideImagesFragment extends BaseFragment {

    private ViewPager vp_guide;
    private List<GuideSingleFragment> fragmentList;
    private LinearLayout linearLayout;
    private ImageView iv_jump;
    /**
     * Index of the dot last enabled; onPageSelected disables it and moves it to the newly selected
     * page.
     */
    private int currentIndex = 0;
    /**
     * Optional destination set by the caller; when it is null the jump falls back to
     * /app/MainActivity.
     */
    private Postcard postcard;

    public Postcard getPostcard() {
        return postcard;
    }

    public void setPostcard(Postcard postcard) {
        this.postcard = postcard;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View conentView = inflater.inflate(R.layout.activity_image, container, false);
        fragmentList = new ArrayList<>();
        vp_guide = conentView.findViewById(R.id.vp_guide);
        linearLayout = conentView.findViewById(R.id.ll_guide);
        iv_jump = conentView.findViewById(R.id.iv_jump);
        init();
        // Written each time the view is created, not only after the last page is reached.
        SPUtil.put("first_install", false);
        return conentView;
    }

    private void init() {
        fragmentList.add(GuideSingleFragment.getInstance(1));
        fragmentList.add(GuideSingleFragment.getInstance(2));
        fragmentList.add(GuideSingleFragment.getInstance(3));
        fragmentList.add(GuideSingleFragment.getInstance(4));

        // The dot count matches the four pages added above, and onPageSelected uses
        // getChildAt(position), so the two counts must agree.
        for (int i = 0; i < 4; i++) {
            View point = new View(context);
            point.setBackgroundResource(R.drawable.selector_point_guide);
            point.setEnabled(false);
            // Each dot is a 7 dp square, and every dot after the first gets an 8 dp left margin.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BtBoxUtils.dip2px(context, 7), BtBoxUtils.dip2px(context, 7));
            if (i > 0) layoutParams.leftMargin = BtBoxUtils.dip2px(context, 8);
            linearLayout.addView(point, layoutParams);
        }
        // The pager opens on page 0 and onPageSelected is not called for it, so the first dot is
        // enabled here.
        linearLayout.getChildAt(0).setEnabled(true);

        // The child fragment manager keeps the guide pages nested inside this fragment.
        vp_guide.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });

        vp_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the last of the four pages.
                if (position == 3) {
                    linearLayout.setVisibility(View.GONE);
                    iv_jump.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    iv_jump.setVisibility(View.GONE);
                    linearLayout.getChildAt(position).setEnabled(true);
                }
                // No dot is enabled on the last page, so going from page 3 to page 2 enables dot 2
                // above and disables dot 3, which is already off.
                linearLayout.getChildAt(currentIndex).setEnabled(false);
                currentIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        iv_jump.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick() {
                // A postcard set before the tap takes priority over the default route.
                if (postcard != null) postcard.navigation();
                else ARouter.getInstance().build("/app/MainActivity").navigation();

            }
        });
    }
}
