/*
 * A text button that, on click, disables itself and counts down 60 seconds through
 * MySuperTimerHelper, then restores its text and enables itself again. The countdown starts before
 * the page's click listener runs, so a page whose send fails calls resetbtn to cancel it. Timer
 * callbacks are posted to the main looper and first check that they belong to the current timer,
 * so a cancelled timer cannot change the text.
 */
package com.ralsalia.tongchengtuservice.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.helper.MySuperTimerHelper;

/**
 * 发送验证码按钮：点击后先开始 60 秒倒计时（不可点，显示剩余秒数），再执行页面设置的点击监听；
 * 页面发送失败时调用 resetbtn() 恢复
 */
public class VerifyBtnView extends AppCompatTextView {

    private static final int COUNT = 60;

    /**
     * Bound to the main looper so text and enabled state change on the UI thread, whichever thread
     * the timer calls back on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MySuperTimerHelper timer;
    /**
     * Saved at the start of each countdown so resetbtn can put the label back.
     */
    private CharSequence normalText;

    public VerifyBtnView(Context context) {
        super(context);
    }

    public VerifyBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // 倒计时中（不可点）不再响应
        if (!isEnabled()) {
            // Returning false here also skips the page's click listener.
            return false;
        }
        startCount();
        return super.performClick();
    }

    private void startCount() {
        normalText = getText();
        setEnabled(false);
        setText(getContext().getString(R.string.widgets_verify_countdown, COUNT));
        // 计时器第 0 秒就回调一次，多计一次：回调值减一即剩余秒数，60 秒后到 0 时结束
        final MySuperTimerHelper helper = new MySuperTimerHelper(COUNT + 1) {
            @Override
            public void TimeChangedBack(final int $countdown) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 已被 resetbtn 停掉的计时器不再改界面
                        if (timer == current()) {
                            setText(getContext().getString(R.string.widgets_verify_countdown, $countdown - 1));
                        }
                    }
                });
            }

            @Override
            public void TimeDone() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // resetbtn clears timer, so any callback still queued after that sees a
                        // mismatch and does nothing.
                        if (timer == current()) {
                            resetbtn();
                        }
                    }
                });
            }

            private MySuperTimerHelper current() {
                return this;
            }
        };
        // Stored before the timer starts, so its first callback already finds itself current.
        timer = helper;
        helper.startTimeing();
    }

    /**
     * 停止倒计时，恢复原文字并可再次点击
     */
    public void resetbtn() {
        // With no countdown running, the text is left unchanged and only the button is enabled.
        if (timer != null) {
            timer.CancelTimer();
            timer = null;
            setText(normalText);
        }
        setEnabled(true);
    }
}
