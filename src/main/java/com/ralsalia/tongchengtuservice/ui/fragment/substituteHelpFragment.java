/*
 * Fills a fixed set of views with one order's details and lets the user move the order along
 * through two server calls. newInstance packs an OrderDetail into the arguments. onCreateView
 * inflates the layout and binds the view fields through initView. onActivityCreated then reads the
 * order back, fills the text views, wires the navigation, start and write-off click handlers, and
 * finally reveals the controls for the current status. Both network calls report back on the main
 * thread, and a reply code of 1 asks the hosting OrderInfoActivity to refresh the order; the
 * orderDetail field is the state shared by the setup code, the handlers and the status switch.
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
 * Shows one order from the OrderDetail stored in the arguments under FLAG_ORDER, plus start and
 * write-off controls chosen by the order's status.
 */
public class substituteHelpFragment extends BaseFragment {
    /**
     * Set in onActivityCreated from the arguments; the click handlers and handerOrderStatus read
     * it later, so they depend on that method having run with non-null arguments.
     */
    OrderDetail orderDetail;
    private TextView mHelpTagSubstitute;
    private TextView mHelpNameSubstitute;
    private TextView mHelpHelpAddressSubstitute;
    private ImageView mHelpNavHelpAddressSubstitute;
    private TextView mHelpStartTimeSubstitute;
    private TextView mHelpHelpDurationSubstitute;
    private TextView mHelpContactUsernameSubstitute;
    private TextView mHelpContactPhoneSubstitute;
    private TextView mHelpGratitudeSubstitute;
    private TextView mHelpRemarkSubstitute;
    private TextView mHelpOrderNumberSubstitute;
    private TextView mHelpOrderDateSubstitute;
    private TextView mHelpStartBtnSubstitute;
    /**
     * There are two separate write-off views: the header shows the written-off state for status 4,
     * and the footer takes the code the user enters for status 3.
     */
    private WriteOffCodeView mHelpWriteoffcodeHeaderSubstitute;
    private WriteOffCodeView mHelpWriteoffcodeFooterSubstitute;
    private TextView mHelpEnterBtnSubstitute;

    /**
     * Instances are created through newInstance, which also attaches the arguments; the fragment
     * manager uses this constructor when it restores the fragment.
     */
    public substituteHelpFragment() {}

    /**
     * Wraps the order in a Bundle under FLAG_ORDER so that it survives re-creation by the fragment
     * manager. Any other argument, including null (instanceof is false for null), yields null
     * instead of a fragment, so callers must check the result before adding it.
     */
    public static substituteHelpFragment newInstance(Serializable param) {
        substituteHelpFragment fragment = new substituteHelpFragment();
        if (param instanceof OrderDetail) {
            Bundle args = new Bundle();
            args.putSerializable(FLAG_ORDER, param);
            fragment.setArguments(args);
            return fragment;
        }
        return null;
    }

    /**
     * The layout is inflated without attaching it to the container, because the fragment manager
     * adds the returned view itself. initView runs here so that every field is bound before
     * onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_substitute_help, container, false);
        initView(view);
        return view;
    }

    /**
     * Binds every view field; onActivityCreated relies on all of them being set, and the field
     * types assume these view types in the layout.
     */
    private void initView(@NonNull View inflate) {
        mHelpTagSubstitute = inflate.findViewById(R.id.substitute_help_tag);
        mHelpNameSubstitute = inflate.findViewById(R.id.substitute_help_name);
        mHelpHelpAddressSubstitute = inflate.findViewById(R.id.substitute_help_helpAddress);
        mHelpNavHelpAddressSubstitute = inflate.findViewById(R.id.substitute_help_navHelpAddress);
        mHelpStartTimeSubstitute = inflate.findViewById(R.id.substitute_help_startTime);
        mHelpHelpDurationSubstitute = inflate.findViewById(R.id.substitute_help_helpDuration);
        mHelpContactUsernameSubstitute = inflate.findViewById(R.id.substitute_help_contactUsername);
        mHelpContactPhoneSubstitute = inflate.findViewById(R.id.substitute_help_contactPhone);
        mHelpGratitudeSubstitute = inflate.findViewById(R.id.substitute_help_gratitude);
        mHelpRemarkSubstitute = inflate.findViewById(R.id.substitute_help_remark);
        mHelpOrderNumberSubstitute = inflate.findViewById(R.id.substitute_help_orderNumber);
        mHelpOrderDateSubstitute = inflate.findViewById(R.id.substitute_help_orderDate);
        mHelpStartBtnSubstitute = inflate.findViewById(R.id.substitute_help_startBtn);
        mHelpWriteoffcodeHeaderSubstitute = inflate.findViewById(R.id.substitute_help_writeoffcode_header);
        mHelpWriteoffcodeFooterSubstitute = inflate.findViewById(R.id.substitute_help_writeoffcode_footer);
        mHelpEnterBtnSubstitute = inflate.findViewById(R.id.substitute_help_enterBtn);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments there is no order to show, so the host activity is closed and nothing
        // is bound.
        if (getArguments() == null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        orderDetail = (OrderDetail) getArguments().getSerializable(FLAG_ORDER);
        OrderDetail.DataBean data = orderDetail.getData();
        // With no data the views keep whatever the layout holds, no click handlers are attached
        // and handerOrderStatus is never reached, so no status controls appear.
        if (data == null) {
            return;
        }
        // Only the pair type 1 with buy_type 1 hides the navigation icon; for example, type 1 with
        // buy_type 2 keeps it visible.
        if (orderDetail.getData().getType() == 1 && orderDetail.getData().getBuy_type() == 1) {
            mHelpNavHelpAddressSubstitute.setVisibility(View.GONE);
        }
        mHelpTagSubstitute.setText(data.getType_text());
        mHelpNameSubstitute.setText(data.getCommodity_type());
        mHelpHelpAddressSubstitute.setText(data.getStart_address());
        // The listener reads the coordinates from the field at click time and passes them, with
        // the address as a label, to openmap.
        mHelpNavHelpAddressSubstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openmap(Double.valueOf(orderDetail.getData().getStart_latitude())
                        , Double.valueOf(orderDetail.getData().getStart_longitude())
                        , orderDetail.getData().getStart_address());
            }
        });
        mHelpStartTimeSubstitute.setText(data.getStart_time());
        mHelpHelpDurationSubstitute.setText(data.getDuration());
        mHelpContactUsernameSubstitute.setText(data.getStart_name());
        mHelpContactPhoneSubstitute.setText(data.getStart_phone());
        mHelpGratitudeSubstitute.setText(data.getGratuity());
        mHelpRemarkSubstitute.setText(data.getRemarks());
        // String.valueOf makes sure text reaches setText; if order_sn is numeric, setText(int)
        // would instead look the number up as a resource id.
        mHelpOrderNumberSubstitute.setText(String.valueOf(data.getOrder_sn()));
        mHelpOrderDateSubstitute.setText(data.getCreate_time());
        mHelpEnterBtnSubstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is rejected here with a toast and no request is sent. The check
                // compares only with the empty string, so a code made of spaces still goes to the
                // server.
                if (mHelpWriteoffcodeFooterSubstitute.getWriteOffCode().equals("")) {
                    showToast("请输入核销码");
                    return;
                }
                // The request body holds exactly two entries: the order id as a string and the
                // code that was entered.
                HashMap<String, String> map = new HashMap<>();
                map.put("order_id", String.valueOf(orderDetail.getData().getOrder_id()));
                map.put("write_off_code", mHelpWriteoffcodeFooterSubstitute.getWriteOffCode());
                // The call runs on the io scheduler and its callbacks arrive on the Android main
                // thread, so the handlers below may touch views and show toasts directly.
                NetUtils.getService().runOrderWriteOff(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<StringBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Loading is shown as soon as the subscription starts, before any
                                // result arrives.
                                showLoading();
                            }

                            @Override
                            public void onNext(StringBean s) {
                                // The server message is shown for every reply; only a code of 1
                                // counts as success and triggers a refresh of the order.
                                showToast(s.getMsg());
                                if (s.getCode() == 1) {
                                    updateOrder();

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Both onError and onComplete end the loading state, since an
                                // Observable finishes with exactly one of these two events.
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
        mHelpStartBtnSubstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting the order sends only the order id, unlike the write-off call.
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

                                // A null reply is skipped without a toast; onComplete or onError
                                // still ends the loading state.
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
        // Called last, after data was checked to be non-null, so the status switch can read
        // orderDetail.getData() without its own check.
        handerOrderStatus();
    }

    /**
     * The refresh is delegated to the host activity. When the fragment is detached, or hosted by
     * any other activity, getActivity is null or fails the instanceof test, and nothing happens.
     */
    private void updateOrder() {
        FragmentActivity activity = getActivity();
        if (activity instanceof OrderInfoActivity) {
            ((OrderInfoActivity) activity).updateOrder();
        }
    }

    /**
     * Only ever sets views to VISIBLE and never hides any, so whatever a status does not reveal
     * stays as the layout defines it. Statuses 0 and 1, and any value outside 0 to 4, add nothing.
     */
    private void handerOrderStatus() {
        switch (orderDetail.getData().getStatus()) {

            case 0:
                break;
            case 1:
                break;


            // Status 2 offers the start button, whose handler calls runOrderHaveInHand.
            case 2:
                mHelpStartBtnSubstitute.setVisibility(View.VISIBLE);
                break;
            // Status 3 reveals the footer code view, its inner edit field and the confirm button
            // that submits the code.
            case 3:
                mHelpWriteoffcodeFooterSubstitute.setVisibility(View.VISIBLE);
                mHelpWriteoffcodeFooterSubstitute.getEdit().setVisibility(View.VISIBLE);
                mHelpEnterBtnSubstitute.setVisibility(View.VISIBLE);
                break;
            // Status 4 shows the header code view, with its status text taken from the yihexiao
            // string resource.
            case 4:
                mHelpWriteoffcodeHeaderSubstitute.setVisibility(View.VISIBLE);
                mHelpWriteoffcodeHeaderSubstitute.setStatus(getString(R.string.yihexiao));
                break;

        }
    }

}
