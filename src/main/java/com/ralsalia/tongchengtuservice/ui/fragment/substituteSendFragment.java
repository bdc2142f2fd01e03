/*
 * Shows one order's delivery details, lets the user attach photos and start the order with them,
 * and submits a write-off code. newInstance puts an OrderDetail into the arguments under
 * FLAG_ORDER. onCreateView binds the views, then onActivityCreated reads that order back, fills
 * the text, wires the click listeners and lets handerOrderStatus choose which controls appear for
 * the order's status. Photos picked in the image picker come back through onActivityResult into
 * the images pane, and the start button later uploads them from there. A server reply with code 1
 * to either request asks the hosting OrderInfoActivity to reload the order.
 */
package com.ralsalia.tongchengtuservice.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.base.BaseApplication;
import com.ralsalia.tongchengtuservice.base.BaseFragment;
import com.ralsalia.tongchengtuservice.bean.OSSConfigBean;
import com.ralsalia.tongchengtuservice.bean.OrderDetail;
import com.ralsalia.tongchengtuservice.bean.StringBean;
import com.ralsalia.tongchengtuservice.helper.MyGlideEngin;
import com.ralsalia.tongchengtuservice.ui.order.OrderInfoActivity;
import com.ralsalia.tongchengtuservice.utils.NetUtils;
import com.ralsalia.tongchengtuservice.utils.OSSUtils;
import com.ralsalia.tongchengtuservice.utils.utils;
import com.ralsalia.tongchengtuservice.widget.ImagesPaneView;
import com.ralsalia.tongchengtuservice.widget.WriteOffCodeView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class substituteSendFragment extends BaseFragment {
    /**
     * View references are assigned in initView, so they stay null until onCreateView has run;
     * onActivityCreated relies on that order of calls.
     */
    private TextView mSendTagSubstitute;
    private TextView mSendNameSubstitute;
    private TextView mSendSendAddressSubstitute;
    private ImageView mSendNavSendAddressSubstitute;
    private TextView mSendReceiptAddressSubstitute;
    private ImageView mSendNavReceiptAddressSubstitute;
    private TextView mSendSendPhoneSubstitute;
    private TextView mSendSendUsernameSubstitute;
    private TextView mSendReceiptPhoneSubstitute;
    private TextView mSendReceiptUsernameSubstitute;
    private TextView mSendBuyDateSubstitute;
    private TextView mSendAmountSubstitute;
    private LinearLayout mSendAmountRuleSubstitute;
    private TextView mSendMileageSubstitute;
    private TextView mSendRemarkSubstitute;
    private TextView mSendOrderNumberSubstitute;
    private TextView mSendOrderDateSubstitute;
    private ImagesPaneView mSendImagesSubstitute;
    private TextView mSendStartBtnSubstitute;
    private WriteOffCodeView mSendWriteoffcodeHeaderSubstitute;
    private WriteOffCodeView mSendWriteoffcodeFooterSubstitute;
    private TextView mSendEnterBtnSubstitute;
    private LinearLayout mSendImageslayoutSubstitute;

    /**
     * Set from the arguments in onActivityCreated; the click listeners and handerOrderStatus all
     * read getData() from it at the time they run.
     */
    OrderDetail orderDetail;

    /**
     * Returns null rather than a fragment when the argument is not an OrderDetail, including when
     * it is null, so callers must check the result before adding it.
     */
    public static substituteSendFragment newInstance(Serializable orderDetail) {
        Bundle bundle;
        substituteSendFragment fragment = new substituteSendFragment();
        if (orderDetail instanceof OrderDetail) {
            bundle = new Bundle();
            bundle.putSerializable(FLAG_ORDER, orderDetail);
        } else {
            return null;
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_substitute_send, container, false);
        initView(view);
        return view;
    }

    /**
     * Only looks up views here; their content is filled later in onActivityCreated, once the
     * arguments have been read.
     */
    private void initView(@NonNull View view) {
        mSendTagSubstitute = view.findViewById(R.id.substitute_send_tag);
        mSendNameSubstitute = view.findViewById(R.id.substitute_send_name);
        mSendSendAddressSubstitute = view.findViewById(R.id.substitute_send_sendAddress);
        mSendNavSendAddressSubstitute = view.findViewById(R.id.substitute_send_navSendAddress);
        mSendReceiptAddressSubstitute = view.findViewById(R.id.substitute_send_ReceiptAddress);
        mSendNavReceiptAddressSubstitute = view.findViewById(R.id.substitute_send_navReceiptAddress);
        mSendSendPhoneSubstitute = view.findViewById(R.id.substitute_send_SendPhone);
        mSendSendUsernameSubstitute = view.findViewById(R.id.substitute_send_SendUsername);
        mSendReceiptPhoneSubstitute = view.findViewById(R.id.substitute_send_ReceiptPhone);
        mSendReceiptUsernameSubstitute = view.findViewById(R.id.substitute_send_ReceiptUsername);
        mSendBuyDateSubstitute = view.findViewById(R.id.substitute_send_buyDate);
        mSendAmountSubstitute = view.findViewById(R.id.substitute_send_amount);
        mSendAmountRuleSubstitute = view.findViewById(R.id.substitute_send_amountRule);
        mSendMileageSubstitute = view.findViewById(R.id.substitute_send_mileage);
        mSendRemarkSubstitute = view.findViewById(R.id.substitute_send_remark);
        mSendOrderNumberSubstitute = view.findViewById(R.id.substitute_send_orderNumber);
        mSendOrderDateSubstitute = view.findViewById(R.id.substitute_send_orderDate);
        mSendImagesSubstitute = view.findViewById(R.id.substitute_send_images);
        mSendStartBtnSubstitute = view.findViewById(R.id.substitute_send_startBtn);
        mSendWriteoffcodeHeaderSubstitute = view.findViewById(R.id.substitute_send_writeoffcode_header);
        mSendWriteoffcodeFooterSubstitute = view.findViewById(R.id.substitute_send_writeoffcode_footer);
        mSendEnterBtnSubstitute = view.findViewById(R.id.substitute_send_enterBtn);
        mSendImageslayoutSubstitute = view.findViewById(R.id.substitute_send_imageslayout);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the fragment was not built through newInstance, so there is no order
        // to show; the host activity is finished and the method returns before orderDetail is
        // dereferenced.
        if (getArguments() != null) {
            orderDetail = (OrderDetail) getArguments().getSerializable(FLAG_ORDER);
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        OrderDetail.DataBean data = orderDetail.getData();
        // With no data, every view is left empty, no listener is wired and handerOrderStatus is
        // skipped, so no action button is ever shown.
        if (data == null) {
            return;
        }
        // The start-address navigation button is hidden only when both type and buy_type are 1;
        // for every other pair it stays visible and opens the map.
        if (orderDetail.getData().getType() == 1 && orderDetail.getData().getBuy_type() == 1) {
            mSendNavSendAddressSubstitute.setVisibility(View.GONE);
        }
        mSendTagSubstitute.setText(data.getType_text());
        mSendNameSubstitute.setText(data.getCommodity_type());
        mSendSendAddressSubstitute.setText(data.getStart_address());
        mSendNavSendAddressSubstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Coordinates are read from orderDetail when the click happens, not when the
                // listener is created, and are passed to the inherited openmap together with the
                // address label.
                openmap(Double.valueOf(orderDetail.getData().getStart_latitude()), Double.valueOf(orderDetail.getData().getStart_longitude()), orderDetail.getData().getStart_address());
            }
        });
        mSendReceiptAddressSubstitute.setText(data.getEnd_address());
        mSendNavReceiptAddressSubstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openmap(Double.valueOf(orderDetail.getData().getEnd_latitude()), Double.valueOf(orderDetail.getData().getEnd_longitude()), orderDetail.getData().getEnd_address());
            }
        });
        mSendSendPhoneSubstitute.setText(data.getStart_phone());
        mSendSendUsernameSubstitute.setText(data.getStart_name());
        mSendReceiptPhoneSubstitute.setText(data.getEnd_phone());
        mSendReceiptUsernameSubstitute.setText(data.getEnd_name());
        mSendBuyDateSubstitute.setText(data.getStart_time());
        // Appends the yuan sign to the amount, so an amount of 12.5 shows as "12.5元".
        mSendAmountSubstitute.setText(data.getAmount() + "元");
        if (data.getExplain() != null) {
            for (int i = 0; i < data.getExplain().size(); i++) {
                // One price-rule row is inflated per explain entry from the application context
                // with no parent, filled with its detail and price, and appended in list order to
                // the amount-rule layout.
                View view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.substitute_amountrule, null);
                TextView titleView = view.findViewById(R.id.substitute_title);
                TextView amountView = view.findViewById(R.id.substitute_amount);
                titleView.setText(data.getExplain().get(i).getDetail());
                amountView.setText(data.getExplain().get(i).getPrice());
                mSendAmountRuleSubstitute.addView(view);
            }
        }
        // Wraps the mileage as an approximate kilometre figure, so 3.2 shows as "约3.2千米".
        mSendMileageSubstitute.setText("约" + data.getMileage() + "千米");
        mSendRemarkSubstitute.setText(data.getRemarks());
        mSendOrderNumberSubstitute.setText(String.valueOf(data.getOrder_sn()));
        mSendOrderDateSubstitute.setText(data.getCreate_time());
        mSendImagesSubstitute.setAddImagesClickListener(new ImagesPaneView.AddImagesClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void OnClick(View view) {
                // RxPermissions emits a single Boolean that is true only when both camera and
                // storage permission are granted; the picker opens only in that case.
                new RxPermissions(substituteSendFragment.this).request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // Opens the image picker with capture enabled and at most four
                            // selections. Request code 1 must match the case in onActivityResult.
                            // The capture file provider authority is the package name, so the
                            // manifest's provider has to declare that same authority.
                            Matisse.from(substituteSendFragment.this)
                                    .choose(MimeType.ofImage())
                                    .imageEngine(new MyGlideEngin())
                                    .maxSelectable(4)
                                    .capture(true)
                                    .theme(R.style.Matisse_Zhihu)
                                    .captureStrategy(new CaptureStrategy(false, BaseApplication.getInstance().getPackageName()))
                                    .forResult(1);
                        } else {
                            showToast(getString(R.string.nopermission));
                        }
                    }
                });


            }
        });
        mSendEnterBtnSubstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code stops here with a prompt to enter the write-off code, and no
                // request is sent.
                if (mSendWriteoffcodeFooterSubstitute.getWriteOffCode().equals("")) {
                    showToast("请输入核销码");
                    return;
                }
                // The write-off request carries only order_id and the code typed into the footer
                // view.
                HashMap<String, String> map = new HashMap<>();
                map.put("order_id", String.valueOf(orderDetail.getData().getOrder_id()));
                map.put("write_off_code", mSendWriteoffcodeFooterSubstitute.getWriteOffCode());
                // The call runs on the io scheduler and its callbacks run on the main thread.
                // Loading shows on subscribe and is dismissed on complete or error. The server
                // message is toasted for every reply, but only code 1 triggers a reload of the
                // order.
                NetUtils.getService().runOrderWriteOff(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StringBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading();
                    }

                    @Override
                    public void onNext(StringBean stringBean) {
                        showToast(stringBean.getMsg());
                        if (stringBean.getCode() == 1) {
                            updateOrder();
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
        mSendStartBtnSubstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chain first fetches the OSS upload settings, then uploads each picked image
                // in turn on the io thread, and finally posts the in-progress request for this
                // order. Any exception thrown by a step ends the chain in onError, so the
                // in-progress request is not sent.
                NetUtils.getService().commonUpload().subscribeOn(Schedulers.io()).flatMap(new Function<OSSConfigBean, ObservableSource<ArrayList<String>>>() {
                    @Override
                    public ObservableSource<ArrayList<String>> apply(OSSConfigBean ossConfigBean) throws Exception {
                        Logger.d("ossConfigBean" + new Gson().toJson(ossConfigBean));
                        OSSUtils ossUtils = new OSSUtils(ossConfigBean);
                        // Reads the paths that onActivityResult put into the pane; the upload
                        // keeps the order of this list.
                        List<String> images = mSendImagesSubstitute.getImages();
                        ArrayList<String> arrayList = new ArrayList<>();
                        for (String path : images) {
                            // Each upload runs inside this apply call, so the images are sent one
                            // after another before the next stage starts.
                            arrayList.add(ossUtils.uploadfile(path, BaseApplication.getInstance()));
                        }
                        // fromArray with a single ArrayList argument emits that whole list as one
                        // item, so the next flatMap runs once with all the uploaded results.
                        return Observable.fromArray(arrayList);
                    }
                }).subscribeOn(Schedulers.io()).flatMap(new Function<ArrayList<String>, ObservableSource<StringBean>>() {
                    @Override
                    public ObservableSource<StringBean> apply(ArrayList<String> arrayList) throws Exception {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("order_id", String.valueOf(orderDetail.getData().getOrder_id()));
                        // picture is added only when at least one result exists; with no images
                        // the request carries just order_id.
                        if (arrayList != null && arrayList.size() > 0) {
                            // utils.spliceString turns the list of upload results into the one
                            // string sent as the picture field.
                            String s = utils.spliceString(arrayList);
                            Logger.d("arrayList" + s);
                            map.put("picture", s);
                        }
                        return NetUtils.getService().runOrderHaveInHand(map);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<StringBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading();
                    }

                    @Override
                    public void onNext(StringBean stringBean) {
                        // A null reply is ignored here, so no toast and no reload happen; loading
                        // is still dismissed in onComplete.
                        if (stringBean != null) {
                            showToast(stringBean.getMsg());
                            if (stringBean.getCode() == 1) {
                                updateOrder();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with the write-off call, failures here also go to neterror with the
                        // exception message.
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

        handerOrderStatus();


    }

    /**
     * Does nothing when the host is not an OrderInfoActivity, including after detach, when
     * getActivity returns null and the instanceof test fails.
     */
    private void updateOrder() {
        FragmentActivity activity = getActivity();
        if (activity instanceof OrderInfoActivity) {
            ((OrderInfoActivity) activity).updateOrder();
        }
    }

    /**
     * Status 0 and 1 add nothing. Status 2 shows the start button. Status 3 shows the write-off
     * input and confirm button. Status 4 shows the header view with the written-off label. Any
     * other value changes nothing, so controls not touched here keep their layout visibility.
     */
    private void handerOrderStatus() {
        switch (orderDetail.getData().getStatus()) {
            case 0:
            case 1:
                break;
            case 2:
                mSendStartBtnSubstitute.setVisibility(View.VISIBLE);
                break;
            case 3: {
                mSendWriteoffcodeFooterSubstitute.setVisibility(View.VISIBLE);
                mSendWriteoffcodeFooterSubstitute.getEdit().setVisibility(View.VISIBLE);
                // In statuses 3 and 4 the add-image tile is hidden, so the pane only shows the
                // pictures already stored on the order.
                mSendImagesSubstitute.getAddImageView().setVisibility(View.GONE);
                if (orderDetail.getData().getPicture() != null) {
                    for (String string : orderDetail.getData().getPicture()) {
                        mSendImagesSubstitute.addImages(string);
                    }
                }

                mSendEnterBtnSubstitute.setVisibility(View.VISIBLE);
                // The images block is hidden when the order has no picture list or an empty one,
                // and shown when it has at least one entry.
                if (orderDetail.getData().getPicture() != null) {
                    if (orderDetail.getData().getPicture().size() == 0) {
                        mSendImageslayoutSubstitute.setVisibility(View.GONE);
                    } else {
                        mSendImageslayoutSubstitute.setVisibility(View.VISIBLE);
                    }
                } else {
                    mSendImageslayoutSubstitute.setVisibility(View.GONE);
                }
            }
            break;
            case 4: {
                // In status 4 the order is already written off, so the header shows the status
                // text and no input or confirm button is made visible.
                mSendWriteoffcodeHeaderSubstitute.setVisibility(View.VISIBLE);
                mSendWriteoffcodeHeaderSubstitute.setStatus(getString(R.string.yihexiao));
                mSendImagesSubstitute.getAddImageView().setVisibility(View.GONE);
                if (orderDetail.getData().getPicture() != null) {
                    for (String string : orderDetail.getData().getPicture()) {
                        mSendImagesSubstitute.addImages(string);
                    }
                }
                if (orderDetail.getData().getPicture() != null) {
                    if (orderDetail.getData().getPicture().size() == 0) {
                        mSendImageslayoutSubstitute.setVisibility(View.GONE);
                    } else {
                        mSendImageslayoutSubstitute.setVisibility(View.VISIBLE);
                    }
                } else {
                    mSendImageslayoutSubstitute.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelling the picker leaves the pane unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    // Request code 1 is the picker started from the add-images click. The returned
                    // paths replace the pane's images and are what the start button uploads.
                    List<String> images = Matisse.obtainPathResult(data);
                    mSendImagesSubstitute.setImages(images);
                }
                break;
            }
        }
    }
}
