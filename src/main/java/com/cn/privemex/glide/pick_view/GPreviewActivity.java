/*
 * Full-screen pager over the images in the launching Intent, which GPreviewBuilder fills. Each
 * page is a new ImageView loaded through the loader registered in ZoomMediaLoader. The indicator
 * shows n/total or a row of dots and is updated on every page change. Preconditions: the Intent
 * carries the images list and ZoomMediaLoader.init has run, since both are dereferenced directly.
 */
package com.cn.privemex.glide.pick_view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cn.privemex.R;

import java.util.List;

/**
 * 图片预览页
 */
public class GPreviewActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        final List<PickImageBean> images = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_IMAGES);
        final boolean singleFling = getIntent().getBooleanExtra(GPreviewBuilder.KEY_SINGLE_FLING, false);
        // Any type other than Number, including none, shows dots.
        final boolean number = GPreviewBuilder.IndicatorType.Number.name().equals(getIntent().getStringExtra(GPreviewBuilder.KEY_TYPE));
        final TextView indicator = findViewById(R.id.tv_preview_indicator);
        ViewPager pager = findViewById(R.id.vp_preview);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its ImageView itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Pages are not reused; destroyItem removes the view and the next instantiateItem
                // builds a new one.
                ImageView image = new ImageView(container.getContext());
                ZoomMediaLoader.getInstance().getLoader().displayImage(image, images.get(position).getUrl());
                // With singleFling, a tap on the image closes the preview.
                if (singleFling) {
                    image.setOnClickListener(v -> finish());
                }
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // E.g. position 1 of 3 shows 2/3, or ○●○ in dot mode.
                indicator.setText(number ? (position + 1) + "/" + images.size() : dots(position, images.size()));
            }
        });
        int position = getIntent().getIntExtra(GPreviewBuilder.KEY_POSITION, 0);
        pager.setCurrentItem(position);
        // Set directly because setCurrentItem to the current item, such as 0, fires no page
        // change.
        indicator.setText(number ? (position + 1) + "/" + images.size() : dots(position, images.size()));
    }

    private static String dots(int position, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // One filled dot at position and hollow ones elsewhere; count 0 gives an empty string.
            sb.append(i == position ? '●' : '○');
        }
        return sb.toString();
    }
}
