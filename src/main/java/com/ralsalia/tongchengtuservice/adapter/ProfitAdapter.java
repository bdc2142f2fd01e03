/*
 * Binds one profit record per row. The phone text and portrait come from the user fields or the
 * run fields, chosen by user_type. The time, reward notes and content are always set.
 */
package com.ralsalia.tongchengtuservice.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.bean.ProfitListBean;

import java.util.List;

public class ProfitAdapter extends BaseQuickAdapter<ProfitListBean.DataBeanX.DataBean, BaseViewHolder> {

    public ProfitAdapter(int layoutResId, @Nullable List<ProfitListBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProfitListBean.DataBeanX.DataBean item) {
        SimpleDraweeView profit_icon = helper.getView(R.id.profit_icon);
        // user_type is compared as the strings "1" and "2", so it must be non-null. Any other
        // value leaves the phone and icon from the recycled row.
        if (item.getUser_type().equals("1")) {
            helper.setText(R.id.profit_phone, item.getUser());
            profit_icon.setImageURI(item.getUser_portrait());
        } else if (item.getUser_type().equals("2")) {
            helper.setText(R.id.profit_phone, item.getRun());
            profit_icon.setImageURI(item.getRun_portrait());
        }
        helper.setText(R.id.profit_time, item.getCreate_time());
        helper.setText(R.id.profit_content, item.getReward_notes());
        helper.setText(R.id.profit_amount, item.getContent());
    }
}
