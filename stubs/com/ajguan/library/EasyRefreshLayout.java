package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EasyRefreshLayout (com.ajguan.library, published only on JitPack, which no registry
 * here serves). Pull-to-refresh is handed on to the served SwipeRefreshLayout; load-more fires when
 * the content child can scroll no further down, unless the load model is NONE.
 */
public class EasyRefreshLayout extends SwipeRefreshLayout {
    private final List<EasyEvent> events = new ArrayList<>();
    private LoadModel loadModel = LoadModel.COMMON_MODEL;
    private boolean loadingMore;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                for (EasyEvent event : events) {
                    event.onRefreshing();
                }
            }
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (loadModel != LoadModel.NONE && !loadingMore && !isRefreshing() && scrollY > oldScrollY
                        && !v.canScrollVertically(1)) {
                    loadingMore = true;
                    for (EasyEvent event : events) {
                        event.onLoadMore();
                    }
                }
            }
        });
    }

    public void addEasyEvent(EasyEvent event) {
        events.add(event);
    }

    public void setLoadMoreModel(LoadModel model) {
        loadModel = model;
    }

    public void refreshComplete() {
        setRefreshing(false);
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public interface EasyEvent {
        void onLoadMore();

        void onRefreshing();
    }
}
