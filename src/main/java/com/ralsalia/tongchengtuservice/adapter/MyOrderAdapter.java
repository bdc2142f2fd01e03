/*
 * Binds one of the rider's own orders per row: amount, tip, addresses, receiver, weight, time and
 * status. Tapping the row opens OrderInfoActivity with both the order id and the order serial
 * number. The order type switches the time label and hides or shows the weight and destination
 * blocks. Each bind rewrites these views because rows are recycled.
 */
package com.ralsalia.tongchengtuservice.adapter;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.base.BaseApplication;
import com.ralsalia.tongchengtuservice.bean.MyOrderListBean;
import com.ralsalia.tongchengtuservice.ui.order.OrderInfoActivity;

import java.util.List;

public class MyOrderAdapter extends BaseQuickAdapter<MyOrderListBean.DataBeanX.DataBean, BaseViewHolder> {

    public MyOrderAdapter(int layoutResId, @Nullable List<MyOrderListBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyOrderListBean.DataBeanX.DataBean item) {
        // The amount is shown after a yuan sign exactly as the bean holds it, with no formatting.
        // An amount of 12.5 gives "¥12.5".
        helper.setText(R.id.itemlayout_myorder_amount, "¥" + item.getAmount());
        helper.setText(R.id.itemlayout_myorder_generateTime, mContext.getString(R.string.ordershengcheng) + ":\t" + item.getCreate_time());
        helper.setText(R.id.itemlayout_myorder_thank, "¥" + item.getGratuity());
        helper.setText(R.id.itemlayout_myorder_tag, item.getType_text());
        // Concatenating with "" turns a non-String or null value into text, so null shows as
        // "null".
        helper.setText(R.id.itemlayout_myorder_name, item.getCommodity_type() + "");
        helper.setText(R.id.itemlayout_myorder_status, item.getStatus_text());
        helper.setText(R.id.itemlayout_myorder_paylocation, item.getStart_address() + "");
        helper.setText(R.id.itemlayout_myorder_sendlocation, item.getEnd_address() + "");
        // The receiver name and phone share one view, separated by a tab.
        helper.setText(R.id.itemlayout_myorder_userinfo, item.getEnd_name() + "\t" + item.getEnd_phone());
        helper.setText(R.id.itemlayout_myorder_weight, item.getProduct_total() + "");
        helper.setText(R.id.itemlayout_myorder_paytime, item.getStart_time() + "");
        helper.getView(R.id.itemlayout_myorder_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives orderid and ordersn as strings, built from the bean
                // values by concatenating with "".
                Intent intent = new Intent(BaseApplication.getInstance(), OrderInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("orderid", item.getOrder_id() + "");
                intent.putExtra("ordersn", item.getOrder_sn() + "");
                mContext.startActivity(intent);
            }
        });
        // Types 1 to 3 label the time as purchase time and show the weight and destination blocks.
        // Types 4 and 5 label it as start time and hide both. Any other type keeps the label and
        // visibility from the recycled row.
        switch (item.getType()) {
            case 1:
            case 2:
            case 3: {
                helper.setText(R.id.itemlayout_myorder_paytimetitle, "购买时间:");
                helper.getView(R.id.itemlayout_myorder_weightlayout).setVisibility(View.VISIBLE);
                helper.getView(R.id.itemlayout_myorder_sendlocationlayout).setVisibility(View.VISIBLE);
                break;
            }
            case 4:
            case 5: {
                helper.setText(R.id.itemlayout_myorder_paytimetitle, "开始时间:");
                helper.getView(R.id.itemlayout_myorder_weightlayout).setVisibility(View.GONE);
                helper.getView(R.id.itemlayout_myorder_sendlocationlayout).setVisibility(View.GONE);
                break;
            }
        }
    }
}
