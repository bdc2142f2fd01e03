/*
 * Lists note titles. A tap anywhere on a row reports the row's explain id, as a string, to a
 * listener set from outside.
 */
package com.ralsalia.tongchengtuservice.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.bean.ExplainTypeBean;

import java.util.List;

/**
 * @Describe 注意事项
 */
public class NoteAdapter extends BaseQuickAdapter<ExplainTypeBean.DataBean, BaseViewHolder> {

    /**
     * Null until set; taps are dropped while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public NoteAdapter(int layoutResId, @Nullable List<ExplainTypeBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExplainTypeBean.DataBean item) {
        helper.setText(R.id.layout_note_title, item.getTitle());
        // The whole row view is the tap target, and its listener is replaced on each bind.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The id is concatenated with "" so the listener always receives a String.
                    onItemClickListener.OnClick(v, item.getExplain_id() + "");
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void OnClick(View view, String id);
    }
}
