/*
 * Binds one order's details from its arguments into the queue layout and exposes two server
 * actions, starting the order and submitting a write-off code. newInstance stores the OrderDetail
 * in a Bundle. onCreateView inflates the layout and calls initView to look up every view.
 * onActivityCreated fills those views, attaches the click handlers and ends by letting
 * handerOrderStatus reveal the controls that suit the status. Each action reports its server reply
 * on the main thread, and a reply code of 1 asks an OrderInfoActivity host to reload the order
 * through updateOrder.
 */
package com.ralsalia.tongchengtuservice.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.base.BaseFragment;
import com.ralsalia.tongchengtuservice.bean.OrderDetail;
import com.ralsalia.tongchengtuservice.bean.StringBean;
import com.ralsalia.tongchengtuservice.ui.order.OrderInfoActivity;
import com.ralsalia.tongchengtuservice.utils.NetUtils;
import com.ralsalia.tongchengtuservice.widget.WriteOffCodeView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Shows one order from the OrderDetail stored in the arguments under FLAG_ORDER, with start and
 * write-off controls chosen by the order's status.
 */
public class substituteQueueFragment extends BaseFragment {
    /**
     * Assigned only in onActivityCreated; the navigation, start and write-off handlers and
     * handerOrderStatus all read it afterwards.
     */
    OrderDetail orderDetail;
    private TextView mQueueTagSubstitute;
    private TextView mQueueNameSubstitute;
    private TextView mQueueQueueAddressSubstitute;
    private ImageView mQueueNavQueueAddressSubstitute;
    private TextView mQueueStartTimeSubstitute;
    private TextView mQueueQueueDurationSubstitute;
    private TextView mQueueContactUsernameSubstitute;
    private TextView mQueueContactPhoneSubstitute;
    private TextView mQueueGratitudeSubstitute;
    private TextView mQueueRemarkSubstitute;
    private TextView mQueueOrderNumberSubstitute;
    private TextView mQueueOrderDateSubstitute;
    private TextView mQueueStartBtnSubstitute;
    /**
     * The header view displays the written-off state for status 4; the footer view collects the
     * code for status 3.
     */
    private WriteOffCodeView mQueueWriteoffcodeHeaderSubstitute;
    private WriteOffCodeView mQueueWriteoffcodeFooterSubstitute;
    private TextView mQueueEnterBtnSubstitute;


    /**
     * The fragment is built with the implicit public no-arg constructor, which the fragment
     * manager also needs when it re-creates the fragment from the saved arguments. Anything that
     * is not an OrderDetail, null included, produces a null return, so callers must check the
     * result.
     */
    public static substituteQueueFragment newInstance(Serializable param) {
        substituteQueueFragment fragment = new substituteQueueFragment();
        if (param instanceof OrderDetail) {
            Bundle args = new Bundle();
            args.putSerializable(FLAG_ORDER, param);
            fragment.setArguments(args);
            return fragment;
        }
        return null;
    }

    /**
     * initView is called here so that the view fields exist before onActivityCreated uses them.
     * The false flag leaves attaching the view to the fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_substitute_queue, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds every view field; onActivityCreated relies on these, and the field types assume these
     * view types in the layout.
     */
    private void initView(@NonNull View inflate) {
        mQueueTagSubstitute = inflate.findViewById(R.id.substitute_queue_tag);
        mQueueNameSubstitute = inflate.findViewById(R.id.substitute_queue_name);
        mQueueQueueAddressSubstitute = inflate.findViewById(R.id.substitute_queue_queueAddress);
        mQueueNavQueueAddressSubstitute = inflate.findViewById(R.id.substitute_queue_navQueueAddress);
        mQueueStartTimeSubstitute = inflate.findViewById(R.id.substitute_queue_startTime);
        mQueueQueueDurationSubstitute = inflate.findViewById(R.id.substitute_queue_queueDuration);
        mQueueContactUsernameSubstitute = inflate.findViewById(R.id.substitute_queue_contactUsername);
        mQueueContactPhoneSubstitute = inflate.findViewById(R.id.substitute_queue_contactPhone);
        mQueueGratitudeSubstitute = inflate.findViewById(R.id.substitute_queue_gratitude);
        mQueueRemarkSubstitute = inflate.findViewById(R.id.substitute_queue_remark);
        mQueueOrderNumberSubstitute = inflate.findViewById(R.id.substitute_queue_orderNumber);
        mQueueOrderDateSubstitute = inflate.findViewById(R.id.substitute_queue_orderDate);
        mQueueStartBtnSubstitute = inflate.findViewById(R.id.substitute_queue_startBtn);
        mQueueWriteoffcodeHeaderSubstitute = inflate.findViewById(R.id.substitute_queue_writeoffcode_header);
        mQueueWriteoffcodeFooterSubstitute = inflate.findViewById(R.id.substitute_queue_writeoffcode_footer);
        mQueueEnterBtnSubstitute = inflate.findViewById(R.id.substitute_queue_enterBtn);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Missing arguments mean there is no order, so the host activity is finished and setup
        // stops.
        if (getArguments() == null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        orderDetail = (OrderDetail) getArguments().getSerializable(FLAG_ORDER);
        OrderDetail.DataBean data = orderDetail.getData();
        // A null data object stops setup before any text, handler or status control is applied.
        if (data == null) {
            return;
        }
        // The navigation icon is hidden only when both type and buy_type equal 1; any other
        // combination, such as type 2 with buy_type 1, leaves it shown.
        if (orderDetail.getData().getType() == 1 && orderDetail.getData().getBuy_type() == 1) {
            mQueueNavQueueAddressSubstitute.setVisibility(View.GONE);
        }
        mQueueTagSubstitute.setText(data.getType_text());
        mQueueNameSubstitute.setText(data.getCommodity_type());
        mQueueQueueAddressSubstitute.setText(data.getStart_address());
        // The coordinates are read from orderDetail when the icon is tapped, not when the handler
        // is attached, and go to openmap together with the start address.
        mQueueNavQueueAddressSubstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openmap(Double.valueOf(orderDetail.getData().getStart_latitude())
                        , Double.valueOf(orderDetail.getData().getStart_longitude())
                        , orderDetail.getData().getStart_address());
            }
        });
        mQueueStartTimeSubstitute.setText(data.getStart_time());
        mQueueQueueDurationSubstitute.setText(data.getDuration());
        mQueueContactUsernameSubstitute.setText(data.getStart_name());
        mQueueContactPhoneSubstitute.setText(data.getStart_phone());
        mQueueGratitudeSubstitute.setText(data.getGratuity());
        mQueueRemarkSubstitute.setText(data.getRemarks());
        // The value passes through String.valueOf so that setText receives text; a bare int would
        // be taken as a resource id.
        mQueueOrderNumberSubstitute.setText(String.valueOf(data.getOrder_sn()));
        mQueueOrderDateSubstitute.setText(data.getCreate_time());
        mQueueEnterBtnSubstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting an empty code only shows a toast; no request is made until the footer
                // view returns a non-empty code.
                if (mQueueWriteoffcodeFooterSubstitute.getWriteOffCode().equals("")) {
                    showToast("请输入核销码");
                    return;
                }
                // Holds the two request parameters, order_id and write_off_code, both as strings.
                HashMap<String, String> map = new HashMap<>();
                map.put("order_id", String.valueOf(orderDetail.getData().getOrder_id()));
                map.put("write_off_code", mQueueWriteoffcodeFooterSubstitute.getWriteOffCode());
                // subscribeOn moves the request onto the io scheduler, and observeOn brings every
                // callback back to the main thread, where views and toasts may be used.
                NetUtils.getService().runOrderWriteOff(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<StringBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Loading starts when the subscription begins and is ended by
                                // exactly one of onError or onComplete.
                                showLoading();
                            }

                            @Override
                            public void onNext(StringBean s) {
                                // Every reply's message is toasted; a code of 1 reloads the order,
                                // and any other code leaves the screen as it is.
                                showToast(s.getMsg());
                                if (s.getCode() == 1) {
                                    updateOrder();

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Failures end the loading state and pass the exception message to
                                // neterror.
                                dismissLoading();
                                neterror(e.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                dismissLoading();
                            }
                        });
            }
        });
        mQueueStartBtnSubstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the order id is needed to start the order.
                HashMap<String, String> map = new HashMap<>();
                map.put("order_id", String.valueOf(orderDetail.getData().getOrder_id()));
                NetUtils.getService().runOrderHaveInHand(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<StringBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                showLoading();
                            }

                            @Override
                            public void onNext(StringBean data) {

                                // A null reply produces neither a toast nor a reload.
                                if (data != null) {
                                    showToast(data.getMsg());
                                    if (data.getCode() == 1) {
                                        updateOrder();
                                    }
                                }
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
        });
        // Runs only after data passed its null check, which is why the switch reads the status
        // without checking again.
        handerOrderStatus();
    }

    /**
     * Works only when the host is an OrderInfoActivity; a null activity or any other host fails
     * the instanceof test and is ignored.
     */
    private void updateOrder() {
        FragmentActivity activity = getActivity();
        if (activity instanceof OrderInfoActivity) {
            ((OrderInfoActivity) activity).updateOrder();
        }
    }

    /**
     * Maps the status to visible controls and never hides anything. Values 0 and 1 and any
     * unlisted status change nothing.
     */
    private void handerOrderStatus() {
        switch (orderDetail.getData().getStatus()) {

            case 0:
                break;
            case 1:
                break;
            // Status 2 shows the start button, which sends runOrderHaveInHand.
            case 2:
                mQueueStartBtnSubstitute.setVisibility(View.VISIBLE);
                break;
            // Status 3 needs the footer view, its edit field and the confirm button all visible so
            // a code can be typed and submitted.
            case 3:
                mQueueWriteoffcodeFooterSubstitute.setVisibility(View.VISIBLE);
                mQueueWriteoffcodeFooterSubstitute.getEdit().setVisibility(View.VISIBLE);
                mQueueEnterBtnSubstitute.setVisibility(View.VISIBLE);
                break;
            // Status 4 shows the header view and sets its status from the yihexiao string
            // resource.
            case 4:
                mQueueWriteoffcodeHeaderSubstitute.setVisibility(View.VISIBLE);
                mQueueWriteoffcodeHeaderSubstitute.setStatus(getString(R.string.yihexiao));
                break;

        }
    }

}
