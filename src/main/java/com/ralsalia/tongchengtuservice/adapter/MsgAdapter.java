/*
 * Binds message rows that start folded to two lines. Tapping the row's "more" view unfolds the
 * text and hides that view. Because both steps run on every bind, a recycled row never carries an
 * unfolded state over to another message.
 */
package com.ralsalia.tongchengtuservice.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.bean.MsgBean;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<MsgBean.DataBeanX.DataBean, BaseViewHolder> {

    public MsgAdapter(int layoutResId, @Nullable List<MsgBean.DataBeanX.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MsgBean.DataBeanX.DataBean item) {
        // The click listener captures this TextView, so a tap unfolds only the row it was bound
        // to.
        TextView textView = helper.getView(R.id.layout_msg_content);
        textView.setText(item.getContent());
        // A recycled row starts folded again, with its "more" view shown.
        textView.setMaxLines(2);
        helper.getView(R.id.layout_msg_more).setVisibility(View.VISIBLE);
        helper.setText(R.id.layout_msg_time, item.getCreate_time());
        helper.setText(R.id.layout_msg_title, item.getTitle());
        // A new listener is attached on each bind, replacing the old one, so it never refers to a
        // previous message's TextView.
        helper.getView(R.id.layout_msg_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 99 lines stands in for showing the whole message; convert folds the row again
                // when it is recycled.
                textView.setMaxLines(99);
                v.setVisibility(View.GONE);
            }
        });
    }
}
