/*
 * Binds nearby orders that the rider can take. The fields shown are the same as in the rider's own
 * order list, but with no status and no receiver. A tap on the action button is handed, with the
 * row's bean, to a listener set from outside. The order type switches the time label and the
 * visibility of the weight and destination blocks.
 */
package com.ralsalia.tongchengtuservice.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.bean.NearOrderListBean;

import java.util.List;

public class NearOrderAdapter extends BaseQuickAdapter<NearOrderListBean.DataBeanX.DataBean, BaseViewHolder> {

    /**
     * Read at click time, not at bind time, so a listener set after rows are bound still receives
     * taps.
     */
    private OnItemClickEvent onItemClickEvent;

    public NearOrderAdapter(int layoutResId, @Nullable List<NearOrderListBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, NearOrderListBean.DataBeanX.DataBean item) {
        helper.setText(R.id.itemlayout_nearorder_amount, "¥" + item.getAmount());
        helper.setText(R.id.itemlayout_nearorder_generateTime, mContext.getString(R.string.ordershengcheng) + ":\t" + item.getCreate_time());
        helper.setText(R.id.itemlayout_nearorder_thank, "¥" + item.getGratuity());
        helper.setText(R.id.itemlayout_nearorder_tag, item.getType_text());
        helper.setText(R.id.itemlayout_nearorder_name, item.getCommodity_type() + "");
        helper.setText(R.id.itemlayout_nearorder_paylocation, item.getStart_address() + "");
        helper.setText(R.id.itemlayout_nearorder_sendlocation, item.getEnd_address() + "");
        helper.setText(R.id.itemlayout_nearorder_weight, item.getProduct_total() + "");
        helper.setText(R.id.itemlayout_nearorder_paytime, item.getStart_time() + "");
        // Only the button view reacts to taps, not the whole row. With no listener set, a tap does
        // nothing.
        helper.getView(R.id.itemlayout_nearorder_qiangdan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickEvent != null) {
                    onItemClickEvent.OnClickEvent(v, item);
                }
            }
        });
        // Types 1 to 3 show the purchase-time label, weight and destination. Types 4 and 5 show
        // the start-time label and hide both blocks. Other types keep the recycled row's state.
        switch (item.getType()) {
            case 1:
            case 2:
            case 3: {
                helper.setText(R.id.itemlayout_nearorder_paytimetitle, "购买时间:");
                helper.getView(R.id.itemlayout_nearorder_weightlayout).setVisibility(View.VISIBLE);
                helper.getView(R.id.itemlayout_nearorder_sendlocationlayout).setVisibility(View.VISIBLE);
                break;
            }
            case 4:
            case 5: {
                helper.setText(R.id.itemlayout_nearorder_paytimetitle, "开始时间:");
                helper.getView(R.id.itemlayout_nearorder_weightlayout).setVisibility(View.GONE);
                helper.getView(R.id.itemlayout_nearorder_sendlocationlayout).setVisibility(View.GONE);
                break;
            }
        }

    }

    /**
     * Pass null to stop forwarding button taps.
     */
    public void setOnItemClickEvent(OnItemClickEvent onItemClickEvent) {
        this.onItemClickEvent = onItemClickEvent;
    }

    /**
     * Receives the tapped view and the bean of the row it belongs to.
     */
    public interface OnItemClickEvent {
        void OnClickEvent(View view, NearOrderListBean.DataBeanX.DataBean dataBean);
    }
}
