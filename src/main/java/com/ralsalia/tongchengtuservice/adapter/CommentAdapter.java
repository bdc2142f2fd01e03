/*
 * Binds one order-comment record per list row. It fills the order text fields and the score
 * widget, and opens OrderInfoActivity with the order id when the row is tapped. The order type
 * decides whether the destination block shows. Rows are recycled, so every view this method
 * changes is set again on each bind.
 */
package com.ralsalia.tongchengtuservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.base.BaseApplication;
import com.ralsalia.tongchengtuservice.bean.OrderCommentBean;
import com.ralsalia.tongchengtuservice.ui.order.OrderInfoActivity;
import com.ralsalia.tongchengtuservice.widget.CommentValueView;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<OrderCommentBean.DataBeanX.DataBean, BaseViewHolder> {
    /**
     * The passed Context is kept in the inherited mContext field. convert uses it to look up the
     * "generated" label and to start the detail screen.
     */
    public CommentAdapter(int layoutResId, @Nullable List<OrderCommentBean.DataBeanX.DataBean> data, Context cxt) {
        super(layoutResId, data);
        this.mContext = cxt;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderCommentBean.DataBeanX.DataBean item) {
        // A null item leaves the recycled row showing whatever it last held.
        if (item == null) {
            return;
        }
        // Concatenating with "" turns a null type text into the literal "null" instead of
        // throwing.
        helper.setText(R.id.comment_tag, item.getType_text() + "");
        // Gives, for example, "<label>:\t2020-01-01 10:00" when the label resource is followed by
        // the create time.
        helper.setText(R.id.comment_generateTime, mContext.getString(R.string.ordershengcheng) + ":\t" + item.getCreate_time());
        helper.setText(R.id.comment_paylocation, item.getStart_address() + "");
        helper.setText(R.id.comment_sendlocation, item.getEnd_address() + "");
        helper.setText(R.id.comment_userinfo, item.getEnd_name() + "\t" + item.getEnd_phone());
        helper.setText(R.id.comment_status, item.getStatus_text());
        CommentValueView commentValueView = helper.getView(R.id.comment_CommentValueView);
        commentValueView.setscore(item.getScore());
        helper.getView(R.id.comment_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseApplication.getInstance(), OrderInfoActivity.class);
                // NEW_TASK lets the start succeed even when mContext is not an Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("orderid", item.getOrder_id() + "");
                mContext.startActivity(intent);

            }
        });
        // Types 1 to 3 show the destination block and types 4 and 5 hide it. Any other type leaves
        // the visibility from the recycled row.
        switch (item.getType()) {
            case 1:
            case 2:
            case 3: {
                helper.getView(R.id.comment_sendlocationlayout).setVisibility(View.VISIBLE);
                break;
            }
            case 4:
            case 5: {
                helper.getView(R.id.comment_sendlocationlayout).setVisibility(View.GONE);
                break;
            }
        }

    }
}
