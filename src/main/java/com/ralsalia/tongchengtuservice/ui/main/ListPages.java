/*
 * Concrete list screens for the main page, each a ListPageFragment subclass pairing one adapter
 * with one service call. Most simply pass their Observable to load. NotePage and WalletPage
 * subscribe their own PageObserver because their replies are not a PageBean. NearOrderPage and
 * NotePage also make one-off calls from item clicks.
 */
package com.ralsalia.tongchengtuservice.ui.main;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.adapter.CommentAdapter;
import com.ralsalia.tongchengtuservice.adapter.GoodFriendAdapter;
import com.ralsalia.tongchengtuservice.adapter.MsgAdapter;
import com.ralsalia.tongchengtuservice.adapter.MyOrderAdapter;
import com.ralsalia.tongchengtuservice.adapter.NearOrderAdapter;
import com.ralsalia.tongchengtuservice.adapter.NoteAdapter;
import com.ralsalia.tongchengtuservice.adapter.ProfitAdapter;
import com.ralsalia.tongchengtuservice.adapter.WalletAdapter;
import com.ralsalia.tongchengtuservice.bean.ExplainBean;
import com.ralsalia.tongchengtuservice.bean.ExplainTypeBean;
import com.ralsalia.tongchengtuservice.bean.GoodFriendListBean;
import com.ralsalia.tongchengtuservice.bean.MsgBean;
import com.ralsalia.tongchengtuservice.bean.MyOrderListBean;
import com.ralsalia.tongchengtuservice.bean.NearOrderListBean;
import com.ralsalia.tongchengtuservice.bean.OrderCommentBean;
import com.ralsalia.tongchengtuservice.bean.ProfitListBean;
import com.ralsalia.tongchengtuservice.bean.StringBean;
import com.ralsalia.tongchengtuservice.bean.WalletDetail;
import com.ralsalia.tongchengtuservice.utils.NetUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主页的各个列表页：每页一个适配器和一个接口。
 */
public class ListPages {

    /** 附近订单：抢单（run_order/receipt）后从第 1 页重新加载 */
    public static class NearOrderPage extends ListPageFragment<NearOrderListBean.DataBeanX.DataBean> {
        @Override
        protected BaseQuickAdapter<NearOrderListBean.DataBeanX.DataBean, BaseViewHolder> createAdapter() {
            // The adapter starts with an empty list; rows arrive later through show in the base
            // class.
            NearOrderAdapter nearOrderAdapter = new NearOrderAdapter(R.layout.item_nearorder,
                    new ArrayList<NearOrderListBean.DataBeanX.DataBean>());
            nearOrderAdapter.setOnItemClickEvent(new NearOrderAdapter.OnItemClickEvent() {
                @Override
                public void OnClickEvent(View view, NearOrderListBean.DataBeanX.DataBean dataBean) {
                    // A click on a row grabs that order, sending its numeric id as text.
                    grab(String.valueOf(dataBean.getOrder_id()));
                }
            });
            return nearOrderAdapter;
        }

        @Override
        protected void request(int page) {
            // pageMap gives only the page key, so nearby orders are requested with no other
            // filter.
            load(NetUtils.getService().nearOrder(pageMap(page)), page);
        }

        private void grab(String orderId) {
            HashMap<String, String> map = new HashMap<>();
            map.put("order_id", orderId);
            NetUtils.getService().runOrderReceipt(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<StringBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Loading shows for the grab request; onComplete or onError dismisses
                            // it.
                            showLoading();
                        }

                        @Override
                        public void onNext(StringBean stringBean) {
                            // The message is shown whatever the code, and the list reloads from
                            // page 1 after success or failure, so a grabbed order drops out if the
                            // server no longer lists it.
                            showToast(stringBean.getMsg());
                            reload();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the loading indicator is dismissed and the list is not
                            // reloaded.
                            dismissLoading();
                            neterror(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            // onComplete follows onNext on success, so the reload has already
                            // started before loading is dismissed.
                            dismissLoading();
                        }
                    });
        }
    }

    /** 我的订单 */
    public static class MyOrderPage extends ListPageFragment<MyOrderListBean.DataBeanX.DataBean> {
        @Override
        protected BaseQuickAdapter<MyOrderListBean.DataBeanX.DataBean, BaseViewHolder> createAdapter() {
            // Rows are rendered by MyOrderAdapter with item_myorder; the list starts empty.
            return new MyOrderAdapter(R.layout.item_myorder, new ArrayList<MyOrderListBean.DataBeanX.DataBean>());
        }

        @Override
        protected void request(int page) {
            // MyOrderListBean is a PageBean of its Page rows, so load can read it directly.
            load(NetUtils.getService().myOrder(pageMap(page)), page);
        }
    }

    /** 评价 */
    public static class CommentPage extends ListPageFragment<OrderCommentBean.DataBeanX.DataBean> {
        @Override
        protected BaseQuickAdapter<OrderCommentBean.DataBeanX.DataBean, BaseViewHolder> createAdapter() {
            // This adapter also takes the Context, which getContext supplies when onCreateView
            // calls createAdapter.
            return new CommentAdapter(R.layout.item_comment, new ArrayList<OrderCommentBean.DataBeanX.DataBean>(), getContext());
        }

        @Override
        protected void request(int page) {
            // Reviews come from runOrderComment, paged by the same page key.
            load(NetUtils.getService().runOrderComment(pageMap(page)), page);
        }
    }

    /** 我的消息 */
    public static class MsgPage extends ListPageFragment<MsgBean.DataBeanX.DataBean> {
        @Override
        protected BaseQuickAdapter<MsgBean.DataBeanX.DataBean, BaseViewHolder> createAdapter() {
            // Message rows start empty and fill as pages arrive.
            return new MsgAdapter(R.layout.item_msg, new ArrayList<MsgBean.DataBeanX.DataBean>());
        }

        @Override
        protected void request(int page) {
            // Messages are paged the same way, through runMessage.
            load(NetUtils.getService().runMessage(pageMap(page)), page);
        }
    }

    /** 注意事项：不分页；点一项显示说明（common/getExplain） */
    public static class NotePage extends ListPageFragment<ExplainTypeBean.DataBean> {
        @Override
        protected BaseQuickAdapter<ExplainTypeBean.DataBean, BaseViewHolder> createAdapter() {
            // NoteAdapter's own click listener passes the clicked id, not the row object.
            NoteAdapter noteAdapter = new NoteAdapter(R.layout.item_note, new ArrayList<ExplainTypeBean.DataBean>());
            noteAdapter.setOnItemClickListener(new NoteAdapter.OnItemClickListener() {
                @Override
                public void OnClick(View view, String id) {
                    // The id arrives as a String and is sent unchanged as explain_id.
                    showExplain(id);
                }
            });
            return noteAdapter;
        }

        @Override
        protected void request(int page) {
            // 整个列表一次返回：总是作为第 1 页，也是最后一页
            NetUtils.getService().commonGetExplainType(new HashMap<String, String>())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PageObserver<ExplainTypeBean>(1) {
                        @Override
                        public void onNext(ExplainTypeBean bean) {
                            if (bean.getCode() == 1) {
                                // Passing 1 as both the current and the last page makes show call
                                // loadMoreEnd, so load-more never asks for page 2 and the page
                                // argument above is ignored.
                                show(1, 1, bean.getData());
                            } else {
                                fail(bean.getMsg());
                            }
                        }
                    });
        }

        private void showExplain(String id) {
            // Fetches one explanation by id and shows it in an alert dialog.
            HashMap<String, String> map = new HashMap<>();
            map.put("explain_id", id);
            NetUtils.getService().commonGetExplain(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ExplainBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            showLoading();
                        }

                        @Override
                        public void onNext(ExplainBean explainBean) {
                            // Any code other than 1 shows the message and opens no dialog;
                            // onComplete still dismisses loading.
                            if (explainBean.getCode() != 1) {
                                showToast(explainBean.getMsg());
                                return;
                            }
                            FragmentActivity activity = getActivity();
                            // The fragment may be detached by the time the reply arrives; if so,
                            // nothing is shown.
                            if (activity == null) {
                                return;
                            }
                            // The OK button has a null listener, so pressing it just dismisses the
                            // dialog.
                            new AlertDialog.Builder(activity)
                                    .setTitle(explainBean.getData().getTitle())
                                    .setMessage(explainBean.getData().getContent())
                                    .setPositiveButton(R.string.screens_ok, null)
                                    .show();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors dismiss loading and report the message; no dialog opens.
                            dismissLoading();
                            neterror(e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                            dismissLoading();
                        }
                    });
        }
    }

    /** 收益 */
    public static class ProfitPage extends ListPageFragment<ProfitListBean.DataBeanX.DataBean> {
        @Override
        protected BaseQuickAdapter<ProfitListBean.DataBeanX.DataBean, BaseViewHolder> createAdapter() {
            // Profit rows use the same paging, through runProfit.
            return new ProfitAdapter(R.layout.item_profit, new ArrayList<ProfitListBean.DataBeanX.DataBean>());
        }

        @Override
        protected void request(int page) {
            load(NetUtils.getService().runProfit(pageMap(page)), page);
        }
    }

    /** 好友列表 */
    public static class GoodFriendPage extends ListPageFragment<GoodFriendListBean.DataBeanX.DataBean> {
        @Override
        protected BaseQuickAdapter<GoodFriendListBean.DataBeanX.DataBean, BaseViewHolder> createAdapter() {
            // Rows start empty; the first page replaces them through setNewData.
            return new GoodFriendAdapter(R.layout.item_goodfriend, new ArrayList<GoodFriendListBean.DataBeanX.DataBean>());
        }

        @Override
        protected void request(int page) {
            // Friends are paged through runGoodsFriendList like the other lists.
            load(NetUtils.getService().runGoodsFriendList(pageMap(page)), page);
        }
    }

    /** 钱包明细：分页在 data.list 里 */
    public static class WalletPage extends ListPageFragment<WalletDetail.DataBeanX.ListBean.DataBean> {
        @Override
        protected BaseQuickAdapter<WalletDetail.DataBeanX.ListBean.DataBean, BaseViewHolder> createAdapter() {
            // WalletAdapter also takes the Context, read when the adapter is created.
            return new WalletAdapter(R.layout.item_wallet, new ArrayList<WalletDetail.DataBeanX.ListBean.DataBean>(), getContext());
        }

        @Override
        protected void request(int page) {
            // runWallet returns a WalletDetail, not a PageBean, so this page subscribes its own
            // PageObserver instead of calling load.
            NetUtils.getService().runWallet(pageMap(page))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PageObserver<WalletDetail>(page) {
                        @Override
                        public void onNext(WalletDetail bean) {
                            if (bean.getCode() == 1) {
                                // The paging numbers and rows come from data.list; the balance in
                                // data is not used here.
                                WalletDetail.DataBeanX.ListBean list = bean.getData().getList();
                                // With current_page 1 and last_page 1 in data.list, load-more ends
                                // after the first page.
                                show(list.getCurrent_page(), list.getLast_page(), list.getData());
                            } else {
                                // A code other than 1 shows msg and marks load-more as failed.
                                fail(bean.getMsg());
                            }
                        }
                    });
        }
    }
}
