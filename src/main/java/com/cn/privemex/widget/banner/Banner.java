/*
 * Image carousel made of a full-size ViewPager and a row of dot ImageViews at the bottom center.
 * Callers give data and a BannerViewHolder with setPages and dot images with setIndicatorRes, then
 * call start, which installs the adapter, builds one dot per item and may begin auto-play; update
 * works only after start, because the adapter exists only from then on. Auto-play is a Runnable on
 * a main-looper Handler, and a page-change listener keeps the dots in step with swipes and
 * automatic moves.
 */
package com.cn.privemex.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cn.privemex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片Banner，底部一排指示点
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class Banner extends FrameLayout {

    // Milliseconds before the first automatic advance and between later ones.
    private static final int DELAY_TIME = 3000;

    private ViewPager viewPager;
    private LinearLayout indicator;
    private Handler handler = new Handler(Looper.getMainLooper());
    // setPages and update keep the caller's list itself; the adapter and dots read it on each use.
    private List datas = new ArrayList();
    private BannerViewHolder holder;
    private int indicatorSelectedRes;
    private int indicatorUnselectedRes;
    private boolean autoPlay;
    private boolean prepare;
    // True from startAutoPlay until stopAutoPlay; prepare becomes true once start has run.
    private boolean start;
    private OnBannerClickListener listener;

    // Moves forward with wrap-around, so with 4 pages page 3 goes to 0; with one page or none it
    // only reschedules. It always posts itself again, so the loop runs until stopAutoPlay removes
    // it.
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            if (datas.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size());
            }
            handler.postDelayed(this, DELAY_TIME);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.privemex_banner_indicator_margin);
        addView(indicator, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    // Dots get these ids whenever highlighting runs, so set them before start; ids set later apply
    // from the next page change.
    public void setIndicatorRes(int selectedRes, int unselectedRes) {
        indicatorSelectedRes = selectedRes;
        indicatorUnselectedRes = unselectedRes;
    }

    /**
     * 0：不显示指示点，其它值显示
     */
    public void updateBannerStyle(int bannerStyle) {
        indicator.setVisibility(bannerStyle == 0 ? GONE : VISIBLE);
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setPages(List datas, BannerViewHolder holder) {
        this.datas = datas;
        this.holder = holder;
        return this;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public void start() {
        // The adapter is created here, so setPages must come first; holder and datas are read only
        // as pages are instantiated.
        viewPager.setAdapter(new BannerPagerAdapter());
        createIndicator();
        prepare = true;
        if (autoPlay) {
            startAutoPlay();
        }
    }

    /**
     * 换成新的数据，从第一页开始
     */
    public void update(List datas) {
        this.datas = datas;
        // getItemPosition returns POSITION_NONE, so this notification makes the pager destroy and
        // rebuild every live page from the new list.
        viewPager.getAdapter().notifyDataSetChanged();
        createIndicator();
        // Jumps to the first page without animation; if the page changes, the page-change listener
        // moves the dot highlight to 0.
        viewPager.setCurrentItem(0, false);
    }

    public boolean isPrepare() {
        return prepare;
    }

    public boolean isStart() {
        return start;
    }

    public void startAutoPlay() {
        start = true;
        // Removing first keeps repeated calls from running several loops at once.
        handler.removeCallbacks(task);
        handler.postDelayed(task, DELAY_TIME);
    }

    public void stopAutoPlay() {
        start = false;
        handler.removeCallbacks(task);
    }

    private void createIndicator() {
        indicator.removeAllViews();
        int margin = getResources().getDimensionPixelSize(R.dimen.privemex_banner_indicator_space);
        // One dot per item, with the same margin on both sides of each dot.
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            indicator.addView(point, lp);
        }
        selectIndicator(viewPager.getCurrentItem());
    }

    // Only the dot whose index equals position gets the selected image; a position past the last
    // dot leaves all unselected.
    private void selectIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            ((ImageView) indicator.getChildAt(i)).setImageResource(i == position ? indicatorSelectedRes : indicatorUnselectedRes);
        }
    }

    // Reads datas, holder and listener from the Banner each time, so later setters affect pages
    // built afterwards.
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Every page view comes from the same holder: createView, then onBind with this
            // position and its item.
            View view = holder.createView(getContext());
            holder.onBind(getContext(), position, datas.get(position));
            // The lambda keeps this page's position, and the listener is read at click time, so it
            // may be set after start.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onBannerClick(v, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnBannerClickListener {
        void onBannerClick(View view, int position);
    }
}
