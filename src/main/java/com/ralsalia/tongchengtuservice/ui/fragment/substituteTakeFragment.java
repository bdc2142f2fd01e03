/*
 * Shows one order's details in a fragment and lets the user move it forward, either by uploading
 * photos to start it or by entering a code to write it off. newInstance packs an OrderDetail into
 * the arguments, and onCreateView binds every widget through initView. onActivityCreated then
 * reads the order back, fills the widgets and wires the click handlers, so the views must exist
 * before that point. handerOrderStatus picks which controls appear from the order's status. After
 * either server call returns code 1, updateOrder asks an OrderInfoActivity host to reload the
 * order.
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

public class substituteTakeFragment extends BaseFragment {
    private TextView mTakeTagSubstitute;
    private TextView mTakeNameSubstitute;
    private TextView mTakeTakeAddressSubstitute;
    private ImageView mTakeNavTakeAddressSubstitute;
    private TextView mTakeReceiptAddressSubstitute;
    private ImageView mTakeNavReceiptAddressSubstitute;
    private TextView mTakeTakePhoneSubstitute;
    private TextView mTakeTakeUsernameSubstitute;
    private TextView mTakeReceiptPhoneSubstitute;
    private TextView mTakeReceiptUsernameSubstitute;
    private TextView mTakeBuyDateSubstitute;
    private TextView mTakeAmountSubstitute;
    private LinearLayout mTakeAmountRuleSubstitute;
    private TextView mTakeMileageSubstitute;
    private TextView mTakeRemarkSubstitute;
    private TextView mTakeOrderNumberSubstitute;
    private TextView mTakeOrderDateSubstitute;
    private ImagesPaneView mTakeImagesSubstitute;
    private TextView mTakeStartBtnSubstitute;
    private WriteOffCodeView mTakeWriteoffcodeHeaderSubstitute;
    private WriteOffCodeView mTakeWriteoffcodeFooterSubstitute;
    private TextView mTakeEnterBtnSubstitute;
    private LinearLayout mTakeImageslayoutSubstitute;
    /**
     * Set from the arguments in onActivityCreated and read later by the click handlers, so it
     * holds the order that was passed in when the fragment was created.
     */
    OrderDetail orderDetail;

    /**
     * Only an OrderDetail is accepted. Any other Serializable, or null, makes this return null
     * instead of a fragment, so callers must check the result before adding it.
     */
    public static substituteTakeFragment newInstance(Serializable object) {
        substituteTakeFragment fragment = new substituteTakeFragment();
        if (object instanceof OrderDetail) {
            Bundle args = new Bundle();
            args.putSerializable(FLAG_ORDER, object);
            fragment.setArguments(args);
            return fragment;
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, since the fragment manager
        // adds the returned root itself.
        View root = inflater.inflate(R.layout.fragment_substitute_take, container, false);
        initView(root);
        return root;
    }

    /**
     * Only looks up the widgets and stores them in fields. Text, listeners and visibility are all
     * set later in onActivityCreated, once the order is known.
     */
    private void initView(@NonNull View view) {
        mTakeTagSubstitute = view.findViewById(R.id.substitute_take_tag);
        mTakeNameSubstitute = view.findViewById(R.id.substitute_take_name);
        mTakeTakeAddressSubstitute = view.findViewById(R.id.substitute_take_takeAddress);
        mTakeNavTakeAddressSubstitute = view.findViewById(R.id.substitute_take_navTakeAddress);
        mTakeReceiptAddressSubstitute = view.findViewById(R.id.substitute_take_ReceiptAddress);
        mTakeNavReceiptAddressSubstitute = view.findViewById(R.id.substitute_take_navReceiptAddress);
        mTakeTakePhoneSubstitute = view.findViewById(R.id.substitute_take_takePhone);
        mTakeTakeUsernameSubstitute = view.findViewById(R.id.substitute_take_takeUsername);
        mTakeReceiptPhoneSubstitute = view.findViewById(R.id.substitute_take_ReceiptPhone);
        mTakeReceiptUsernameSubstitute = view.findViewById(R.id.substitute_take_ReceiptUsername);
        mTakeBuyDateSubstitute = view.findViewById(R.id.substitute_take_buyDate);
        mTakeAmountSubstitute = view.findViewById(R.id.substitute_take_amount);
        mTakeAmountRuleSubstitute = view.findViewById(R.id.substitute_take_amountRule);
        mTakeMileageSubstitute = view.findViewById(R.id.substitute_take_mileage);
        mTakeRemarkSubstitute = view.findViewById(R.id.substitute_take_remark);
        mTakeOrderNumberSubstitute = view.findViewById(R.id.substitute_take_orderNumber);
        mTakeOrderDateSubstitute = view.findViewById(R.id.substitute_take_orderDate);
        mTakeImagesSubstitute = view.findViewById(R.id.substitute_take_images);
        mTakeStartBtnSubstitute = view.findViewById(R.id.substitute_take_startBtn);
        mTakeWriteoffcodeHeaderSubstitute = view.findViewById(R.id.substitute_take_writeoffcode_header);
        mTakeWriteoffcodeFooterSubstitute = view.findViewById(R.id.substitute_take_writeoffcode_footer);
        mTakeEnterBtnSubstitute = view.findViewById(R.id.substitute_take_enterBtn);
        mTakeImageslayoutSubstitute = view.findViewById(R.id.substitute_take_imageslayout);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments there is no order to show, so the else branch closes the host activity
        // instead.
        if (getArguments() != null) {
            orderDetail = (OrderDetail) getArguments().getSerializable(FLAG_ORDER);

            OrderDetail.DataBean data = orderDetail.getData();
            // With no data the method returns before any text, listener or status handling is
            // applied. The layout then stays as inflated, with no working buttons.
            if (data == null) {
                return;
            }

            // Only when both type and buy_type equal 1 is the navigation icon for the take address
            // hidden. Every other combination keeps it visible.
            if ((orderDetail.getData().getType() == 1)) {
                if (orderDetail.getData().getBuy_type() == 1) {
                    mTakeNavTakeAddressSubstitute.setVisibility(View.GONE);
                }
            }
            mTakeTagSubstitute.setText(data.getType_text());
            mTakeNameSubstitute.setText(data.getCommodity_type());
            mTakeTakeAddressSubstitute.setText(data.getStart_address());
            mTakeNavTakeAddressSubstitute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Double.valueOf parses the stored latitude and longitude each time the icon
                    // is tapped, and the address text is passed along with them.
                    openmap(Double.valueOf(orderDetail.getData().getStart_latitude()), Double.valueOf(orderDetail.getData().getStart_longitude()), orderDetail.getData().getStart_address());
                }
            });
            mTakeReceiptAddressSubstitute.setText(data.getEnd_address());
            mTakeNavReceiptAddressSubstitute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openmap(Double.valueOf(orderDetail.getData().getEnd_latitude()), Double.valueOf(orderDetail.getData().getEnd_longitude()), orderDetail.getData().getEnd_address());
                }
            });
            mTakeTakePhoneSubstitute.setText(data.getStart_phone());
            mTakeTakeUsernameSubstitute.setText(data.getStart_name());
            mTakeReceiptPhoneSubstitute.setText(data.getEnd_phone());
            mTakeReceiptUsernameSubstitute.setText(data.getEnd_name());
            mTakeBuyDateSubstitute.setText(data.getStart_time());
            // The amount gets a currency suffix, so an amount of 12.5 is shown as "12.5元".
            mTakeAmountSubstitute.setText(data.getAmount() + "元");
            if (data.getExplain() != null) {
                // One row is inflated from substitute_amountrule for each explain entry, showing
                // its detail and price, and added to the amount-rule layout in list order. A null
                // list adds no rows.
                for (int i = 0; i < data.getExplain().size(); i++) {
                    // The row is inflated from the application context with no parent, so it has
                    // no layout params from a container until addView attaches it.
                    View child = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.substitute_amountrule, null);
                    TextView title = child.findViewById(R.id.substitute_title);
                    TextView amount = child.findViewById(R.id.substitute_amount);
                    title.setText(data.getExplain().get(i).getDetail());
                    amount.setText(data.getExplain().get(i).getPrice());
                    mTakeAmountRuleSubstitute.addView(child);
                }
            }
            // The mileage is wrapped in a prefix and a unit, so a mileage of 3.2 is shown as
            // "约3.2千米".
            mTakeMileageSubstitute.setText("约" + data.getMileage() + "千米");
            mTakeRemarkSubstitute.setText(data.getRemarks());
            // String.valueOf is used because setText with a non-string value would be read as a
            // resource id or fail to compile, depending on the type of getOrder_sn.
            mTakeOrderNumberSubstitute.setText(String.valueOf(data.getOrder_sn()));
            mTakeOrderDateSubstitute.setText(data.getCreate_time());

            mTakeImagesSubstitute.setAddImagesClickListener(new ImagesPaneView.AddImagesClickListener() {
                @SuppressLint("CheckResult")
                @Override
                public void OnClick(View view) {
                    // Camera and storage permissions are requested together, and RxPermissions
                    // emits a single Boolean that is true only if every requested permission is
                    // granted.
                    RxPermissions rxPermissions = new RxPermissions(substituteTakeFragment.this);
                    rxPermissions.request(Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        // The picker allows at most 4 images and can also take a
                                        // photo. Request code 1 here must match the check in
                                        // onActivityResult, which is where the chosen paths come
                                        // back.
                                        Matisse.from(substituteTakeFragment.this)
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
            //提交
            mTakeEnterBtnSubstitute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty code stops here with a toast, so no request is sent until the
                    // footer code view holds some text.
                    if (mTakeWriteoffcodeFooterSubstitute.getWriteOffCode().equals("")) {
                        showToast("请输入核销码");
                        return;
                    }
                    HashMap<String, String> map = new HashMap<>();
                    map.put("order_id", String.valueOf(orderDetail.getData().getOrder_id()));
                    map.put("write_off_code", mTakeWriteoffcodeFooterSubstitute.getWriteOffCode());
                    // The network call runs on the io scheduler and its callbacks run on the main
                    // thread, because they touch views and toasts.
                    NetUtils.getService().runOrderWriteOff(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<StringBean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    showLoading();
                                }

                                @Override
                                public void onNext(StringBean response) {
                                    // The server message is shown whatever the result code is.
                                    // Only code 1 triggers a reload through updateOrder.
                                    showToast(response.getMsg());
                                    if (response.getCode() == 1) {
                                        updateOrder();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The loading indicator shown in onSubscribe is dismissed on
                                    // both the error and the completion path, so it closes however
                                    // the request ends.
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
            //上传图片并开始订单
            mTakeStartBtnSubstitute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chain first fetches the upload configuration, then uploads the images,
                    // then reports the order as started. Each step starts only after the previous
                    // one has emitted.
                    NetUtils.getService().commonUpload()
                            .subscribeOn(Schedulers.io())
                            .flatMap(new Function<OSSConfigBean, ObservableSource<ArrayList<String>>>() {
                                @Override
                                public ObservableSource<ArrayList<String>> apply(OSSConfigBean ossConfigBean) throws Exception {
                                    Logger.d("ossConfigBean" + new Gson().toJson(ossConfigBean));
                                    // Each image path from the pane is uploaded one after another
                                    // inside this function, and the string each upload returns is
                                    // collected in the same order. With three images, the list
                                    // holds three entries in pane order.
                                    OSSUtils ossUtils = new OSSUtils(ossConfigBean);
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    for (String img : mTakeImagesSubstitute.getImages()) {
                                        arrayList.add(ossUtils.uploadfile(img, BaseApplication.getInstance()));
                                    }
                                    // fromArray with a single ArrayList emits that whole list as
                                    // one item, so the next flatMap runs once with all the
                                    // results.
                                    return Observable.fromArray(arrayList);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .flatMap(new Function<ArrayList<String>, ObservableSource<StringBean>>() {
                                @Override
                                public ObservableSource<StringBean> apply(ArrayList<String> strings) throws Exception {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("order_id", String.valueOf(orderDetail.getData().getOrder_id()));
                                    // The picture field is added only when at least one upload
                                    // result exists. With no images, only order_id is sent.
                                    if (strings != null && strings.size() > 0) {
                                        // utils.spliceString joins the list into the one string
                                        // value the form map needs.
                                        String arrayList = utils.spliceString(strings);
                                        Logger.d("arrayList" + arrayList);
                                        map.put("picture", arrayList);
                                    }
                                    // The request observable returned here is what the chain goes
                                    // on with, so its StringBean reaches onNext below.
                                    return NetUtils.getService().runOrderHaveInHand(map);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<StringBean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    showLoading();
                                }

                                @Override
                                public void onNext(StringBean response) {
                                    // A null response or any code other than 1 leaves the screen
                                    // as it is. Unlike the write-off handler, no message is shown
                                    // on this path.
                                    if (response != null && response.getCode() == 1) {
                                        updateOrder();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    dismissLoading();
                                    // As with the write-off request, a failure here is reported
                                    // through neterror with the exception's message.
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

        } else {
            // getActivity can be null once the fragment is detached, so finish is called only when
            // a host is present.
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Refreshing is left to the host activity, and only an OrderInfoActivity host is asked to do
     * it. In any other host, or with no host, this does nothing.
     */
    private void updateOrder() {
        FragmentActivity activity = getActivity();
        if (activity instanceof OrderInfoActivity) {
            ((OrderInfoActivity) activity).updateOrder();
        }
    }

    /**
     * Reads the status once and shows only the controls for that status. Status values other than
     * 2, 3 and 4 leave every control with the visibility it has in the layout.
     */
    private void handerOrderStatus() {
        switch (orderDetail.getData().getStatus()) {
            case 2:
                // Status 2 shows only the start button, which uploads the images in the pane and
                // reports the order as started.
                mTakeStartBtnSubstitute.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Status 3 shows the footer code view together with its input field, because the
                // submit handler reads the code from this view.
                mTakeWriteoffcodeFooterSubstitute.setVisibility(View.VISIBLE);
                mTakeWriteoffcodeFooterSubstitute.getEdit().setVisibility(View.VISIBLE);
                // The add-image view is hidden so the stored pictures are shown read-only and no
                // new ones can be picked.
                mTakeImagesSubstitute.getAddImageView().setVisibility(View.GONE);
                // Each picture of the list is added to the pane as its own image.
                if (orderDetail.getData().getPicture() != null) {
                    List<String> pictrues = orderDetail.getData().getPicture();
                    for (int i = 0; i < pictrues.size(); i++) {
                        mTakeImagesSubstitute.addImages(pictrues.get(i));
                    }
                }
                mTakeEnterBtnSubstitute.setVisibility(View.VISIBLE);
                // The image section is shown only for a non-null, non-empty picture list. For
                // example, an empty list hides the section even though the loop above ran with
                // nothing to add.
                if (orderDetail.getData().getPicture() != null) {
                    if (orderDetail.getData().getPicture().size() == 0) {
                        mTakeImageslayoutSubstitute.setVisibility(View.GONE);
                    } else {
                        mTakeImageslayoutSubstitute.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTakeImageslayoutSubstitute.setVisibility(View.GONE);
                }

                break;
            case 4:
                // Status 4 uses the header code view and sets its status text from the yihexiao
                // string. Neither the footer input nor the submit button is shown, so no further
                // code can be entered.
                mTakeWriteoffcodeHeaderSubstitute.setVisibility(View.VISIBLE);
                mTakeWriteoffcodeHeaderSubstitute.setStatus(getString(R.string.yihexiao));
                // The stored pictures are shown read-only in the same way as for status 3.
                mTakeImagesSubstitute.getAddImageView().setVisibility(View.GONE);
                if (orderDetail.getData().getPicture() != null) {
                    List<String> pictrues = orderDetail.getData().getPicture();
                    for (int i = 0; i < pictrues.size(); i++) {
                        mTakeImagesSubstitute.addImages(pictrues.get(i));
                    }
                }
                // The same rule as for status 3 applies: the image section is visible only when
                // the picture list exists and has at least one entry.
                if (orderDetail.getData().getPicture() != null) {
                    if (orderDetail.getData().getPicture().size() == 0) {
                        mTakeImageslayoutSubstitute.setVisibility(View.GONE);
                    } else {
                        mTakeImageslayoutSubstitute.setVisibility(View.VISIBLE);
                    }
                } else {
                    mTakeImageslayoutSubstitute.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1, the code used when starting the picker, is
        // handled. A cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Matisse.obtainPathResult reads the file paths of the chosen images from the result
            // intent.
            List<String> mSelected = Matisse.obtainPathResult(data);
            // The selected paths go to the pane, and the start button's upload later reads them
            // back from it through getImages.
            mTakeImagesSubstitute.setImages(mSelected);
        }

    }


}
