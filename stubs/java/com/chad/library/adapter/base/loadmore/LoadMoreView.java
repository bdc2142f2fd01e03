package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's LoadMoreView
 * (com.chad.library.adapter.base.loadmore). A subclass names the layout of the load-more row and
 * the ids of its three parts; this class keeps the row's state and shows exactly one part:
 * loading (ready or waiting for a page), failed, or ended.
 */
public abstract class LoadMoreView {

    /** Ready: shows the loading part, and binding the row asks for the next page. */
    public static final int STATUS_DEFAULT = 1;
    /** A page has been asked for and has not arrived yet: shows the loading part. */
    public static final int STATUS_LOADING = 2;
    /** The last page request failed: shows the failed part; tapping the row retries. */
    public static final int STATUS_FAIL = 3;
    /** No more pages: shows the end part, no more requests. */
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    /**
     * Shows the part for the current state in the row held by the holder and hides the others.
     */
    public void convert(BaseViewHolder holder) {
        boolean loading = loadMoreStatus == STATUS_DEFAULT || loadMoreStatus == STATUS_LOADING;
        setVisible(holder, getLoadingViewId(), loading);
        setVisible(holder, getLoadFailViewId(), loadMoreStatus == STATUS_FAIL);
        setVisible(holder, getLoadEndViewId(), loadMoreStatus == STATUS_END);
    }

    private void setVisible(BaseViewHolder holder, int viewId, boolean visible) {
        View view = holder.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
