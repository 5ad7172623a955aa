/*
 * BaseQuickAdapter subclass that mixes in LoadMoreModule and forwards three load-more calls to
 * getLoadMoreModule, so callers need not reach the module themselves. The library provides that
 * module because the adapter implements LoadMoreModule.
 */
package com.cn.privemex.refresh;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 带加载更多的列表适配器
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> implements LoadMoreModule {

    public BaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        getLoadMoreModule().setOnLoadMoreListener(listener);
    }

    public void loadMoreEnd() {
        // Signals that no more pages exist, unlike loadMoreComplete, which ends one page load and
        // allows the next.
        getLoadMoreModule().loadMoreEnd();
    }

    public void loadMoreComplete() {
        getLoadMoreModule().loadMoreComplete();
    }
}
