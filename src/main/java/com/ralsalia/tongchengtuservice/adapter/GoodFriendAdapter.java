/*
 * Binds one friend record per row. The phone text and portrait come from the user fields or the
 * run fields, depending on user_type. The time and the type text are always set.
 */
package com.ralsalia.tongchengtuservice.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.bean.GoodFriendListBean;

import java.util.List;

public class GoodFriendAdapter extends BaseQuickAdapter<GoodFriendListBean.DataBeanX.DataBean, BaseViewHolder> {
    public GoodFriendAdapter(int layoutResId, @Nullable List<GoodFriendListBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GoodFriendListBean.DataBeanX.DataBean item) {
        SimpleDraweeView goodfriend_icon = helper.getView(R.id.goodfriend_icon);
        // user_type 1 reads the user fields and 2 reads the run fields. Any other value leaves the
        // phone text and icon from the recycled row.
        if (item.getUser_type() == 1) {
            helper.setText(R.id.goodfriend_phone, item.getUser());
            goodfriend_icon.setImageURI(item.getUser_portrait());
        } else if (item.getUser_type() == 2) {
            helper.setText(R.id.goodfriend_phone, item.getRun());
            goodfriend_icon.setImageURI(item.getRun_portrait());
        }
        helper.setText(R.id.goodfriend_time, item.getCreate_time());
        helper.setText(R.id.goodfriend_user, item.getUser_type_text());
    }
}
