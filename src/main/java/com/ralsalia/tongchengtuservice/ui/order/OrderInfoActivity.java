/*
 * Loads one order's details from the server and shows the fragment that matches its type in
 * orderinfo_container. onCreate reads the "orderid" extra and calls updateOrder, which sends it as
 * "order_id" on an io thread and handles the reply on the main thread. A successful reply goes to
 * showOrder, which picks a fragment by type and replaces whatever the container held. updateOrder
 * can be called again to refresh, and each success swaps in a new fragment built from the fresh
 * data.
 */
package com.ralsalia.tongchengtuservice.ui.order;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.base.BaseActivity;
import com.ralsalia.tongchengtuservice.base.BaseFragment;
import com.ralsalia.tongchengtuservice.bean.OrderDetail;
import com.ralsalia.tongchengtuservice.ui.fragment.substituteHelpFragment;
import com.ralsalia.tongchengtuservice.ui.fragment.substituteQueueFragment;
import com.ralsalia.tongchengtuservice.ui.fragment.substituteSendFragment;
import com.ralsalia.tongchengtuservice.ui.fragment.substituteTakeFragment;
import com.ralsalia.tongchengtuservice.utils.NetUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 订单详情：按 "orderid" 加载 run_order/details，按订单类型显示对应的 fragment。
 */
public class OrderInfoActivity extends BaseActivity {

    private String orderId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        // Kept for the life of the activity, so every reload asks for the same order.
        orderId = getIntent().getStringExtra("orderid");
        updateOrder();
    }

    /** 重新加载订单并显示新的状态 */
    public void updateOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", orderId);
        NetUtils.getService().runOrderDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The spinner opens when the request is subscribed and closes in
                        // onComplete or onError, whichever ends the stream.
                        showLoading();
                    }

                    @Override
                    public void onNext(OrderDetail orderDetail) {
                        // Any code other than 1 is a server-side failure: its message is shown and
                        // the current fragment stays, while the spinner still closes in
                        // onComplete.
                        if (orderDetail.getCode() != 1) {
                            showToast(orderDetail.getMsg());
                            return;
                        }
                        showOrder(orderDetail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        neterror(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

    private void showOrder(OrderDetail orderDetail) {
        // 页面已关闭时不再换 fragment
        if (isFinishing() || isDestroyed()) {
            return;
        }
        BaseFragment fragment;
        // 1 代买、2 代送、3 代取、4 帮忙、5 排队
        switch (orderDetail.getData().getType()) {
            // Types 1 and 2 share one fragment, so it receives both kinds of order.
            case 1:
            case 2:
                fragment = substituteSendFragment.newInstance(orderDetail);
                break;
            case 3:
                fragment = substituteTakeFragment.newInstance(orderDetail);
                break;
            case 4:
                fragment = substituteHelpFragment.newInstance(orderDetail);
                break;
            case 5:
                fragment = substituteQueueFragment.newInstance(orderDetail);
                break;
            // An unknown type leaves the container as it was, with no message to the user.
            default:
                fragment = null;
                break;
        }
        if (fragment == null) {
            return;
        }
        // commitAllowingStateLoss lets the swap go through even after the activity state was
        // saved, as when the reply comes in while the app is in the background; this change may
        // then be missing if that saved state is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.orderinfo_container, fragment)
                .commitAllowingStateLoss();
    }
}
