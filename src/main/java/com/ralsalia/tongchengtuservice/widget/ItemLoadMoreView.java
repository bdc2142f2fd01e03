/*
 * Supplies the layout and the view ids for the loading, load-failed and load-ended states of the
 * adapter library's load-more footer.
 */
package com.ralsalia.tongchengtuservice.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ralsalia.tongchengtuservice.R;

public class ItemLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.itemlayout_loadmore;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.loadmore_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.loadmore_loadfail;
    }

    @Override
    protected int getLoadEndViewId() {
        // The end state maps to the loadsuccess view.
        return R.id.loadmore_loadsuccess;
    }
}
