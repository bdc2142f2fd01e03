/*
 * Binds one wallet log entry per row. log_type selects a fixed Chinese label for the entry kind,
 * and the amount text, the time text and the running balance fill the other views. The context
 * passed in is kept for the inherited adapter code.
 */
package com.ralsalia.tongchengtuservice.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.bean.WalletDetail;

import java.util.List;

public class WalletAdapter extends BaseQuickAdapter<WalletDetail.DataBeanX.ListBean.DataBean, BaseViewHolder> {

    /**
     * The Context is stored in the inherited mContext field.
     */
    public WalletAdapter(int layoutResId, @Nullable List<WalletDetail.DataBeanX.ListBean.DataBean> data, Context cxt) {
        super(layoutResId, data);
        this.mContext = cxt;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, WalletDetail.DataBeanX.ListBean.DataBean item) {
        // Each log_type from 1 to 8 maps to its own label, for example 3 gives the top-up label. A
        // value outside 1 to 8 sets no label, so the row keeps the label of whatever entry it
        // showed before.
        switch (item.getLog_type()) {
            case 1: {//支付
                helper.setText(R.id.walletitem_type, "支付");
                break;
            }
            case 2: {//退款
                helper.setText(R.id.walletitem_type, "退款");
                break;
            }
            case 3: {//充值
                helper.setText(R.id.walletitem_type, "充值");
                break;
            }

            case 4: {//提现
                helper.setText(R.id.walletitem_type, "提现");
                break;
            }

            case 5: {//订单收入
                helper.setText(R.id.walletitem_type, "订单收入");
                break;
            }

            case 6: {//推荐奖励
                helper.setText(R.id.walletitem_type, "推荐奖励");
                break;
            }
            case 7: {//邀请收入
                helper.setText(R.id.walletitem_type, "邀请收入");
                break;
            }
            case 8: {//平台充值
                helper.setText(R.id.walletitem_type, "平台充值");
                break;
            }
        }
        // The amount and time come pre-formatted from the bean's _text fields and are shown
        // unchanged.
        helper.setText(R.id.walletitem_value, item.getAmount_text());
        helper.setText(R.id.walletitem_time, item.getCreate_time_text());
        // The balance follows the "余额:" prefix, so a balance of 20 gives "余额:20".
        helper.setText(R.id.walletitem_amount, "余额:" + item.getBalance());

    }
}
