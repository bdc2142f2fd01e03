/*
 * Base fragment for paged lists. onCreateView builds a RecyclerView with the subclass adapter,
 * hooks load-more to request the page after the last one shown, and starts with page 1. Subclasses
 * send the request and either pass its Observable to load or subscribe their own PageObserver.
 * Either way, show or fail updates the adapter and the shared currentPage.
 */
package com.ralsalia.tongchengtuservice.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.base.BaseFragment;
import com.ralsalia.tongchengtuservice.bean.PageBean;
import com.ralsalia.tongchengtuservice.widget.ItemLoadMoreView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 列表页：一个 RecyclerView，用适配器的加载更多（ItemLoadMoreView）按 "page" 一页一页加载。
 * 子类给出适配器（createAdapter）和某一页的请求（request）。
 */
public abstract class ListPageFragment<T> extends BaseFragment {

    /**
     * Replaced on each onCreateView, so each PageObserver keeps its own copy, taken when it is
     * created.
     */
    protected BaseQuickAdapter<T, BaseViewHolder> adapter;
    /** 已加载到的页码（服务器返回的 current_page） */
    private int currentPage = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screens_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.screens_list_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setLoadMoreView(new ItemLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With currentPage 2 after a reply, scrolling to the end asks for page 3; before
                // any reply it asks for page 1.
                request(currentPage + 1);
            }
        }, recyclerView);
        // Runs on every view creation, so returning to the fragment refetches page 1 into the new
        // adapter.
        reload();
        return view;
    }

    /** 从第 1 页重新加载 */
    public void reload() {
        request(1);
    }

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    /** 请求第 page 页，结果交给 PageObserver */
    protected abstract void request(int page);

    protected HashMap<String, String> pageMap(int page) {
        HashMap<String, String> map = new HashMap<>();
        // The page number is sent as its decimal text, e.g. 3 becomes "3".
        map.put("page", String.valueOf(page));
        return map;
    }

    /** 请求一页分页列表：code 为 1 时显示这一页，否则提示 msg */
    protected void load(Observable<? extends PageBean<? extends PageBean.Page<T>>> call, int page) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageObserver<PageBean<? extends PageBean.Page<T>>>(page) {
                    @Override
                    public void onNext(PageBean<? extends PageBean.Page<T>> bean) {
                        // Any other code goes to fail, which shows msg and marks load-more as
                        // failed.
                        if (bean.getCode() == 1) {
                            show(bean.getData().getCurrent_page(), bean.getData().getLast_page(), bean.getData().getData());
                        } else {
                            fail(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * 一页的结果：子类在 onNext 里调用 show 或 fail。
     * 第 1 页 setNewData，之后的页 addData；还有下一页 loadMoreComplete，最后一页 loadMoreEnd。
     */
    protected abstract class PageObserver<B> implements Observer<B> {
        private final int page;
        // 请求时的适配器（页面视图重建后旧请求不写到新适配器里）
        private final BaseQuickAdapter<T, BaseViewHolder> pageAdapter = adapter;

        protected PageObserver(int page) {
            this.page = page;
        }

        protected void show(int current_page, int last_page, List<T> list) {
            // A missing list becomes empty, so setNewData or addData still runs and page 1 still
            // clears the old rows.
            if (list == null) {
                list = new ArrayList<>();
            }
            // Only an observer made for the current adapter moves currentPage. A reply for a
            // replaced view still fills its old adapter but leaves the page count alone.
            if (pageAdapter == adapter) {
                currentPage = current_page;
            }
            // page is the requested number, not the returned one, so a request for page 1 always
            // replaces the rows and later pages append.
            if (page == 1) {
                pageAdapter.setNewData(list);
            } else {
                pageAdapter.addData(list);
            }
            // With current_page 2 and last_page 5, load-more stays armed; at 5 of 5, or 6 of 5, it
            // ends.
            if (current_page < last_page) {
                pageAdapter.loadMoreComplete();
            } else {
                pageAdapter.loadMoreEnd();
            }
        }

        protected void fail(String msg) {
            showToast(msg);
            pageAdapter.loadMoreFail();
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onError(Throwable e) {
            // Network errors mark load-more as failed before the message is reported.
            pageAdapter.loadMoreFail();
            neterror(e.getMessage());
        }

        @Override
        public void onComplete() {

        }
    }
}
