/*
 * Counts ticks once per second on a java.util.Timer background thread. Overridable hooks receive
 * the elapsed and remaining counts until count ticks have fired; the timer then cancels itself and
 * calls TimeDone. Every hook runs on the timer thread, not the UI thread.
 */
package com.ralsalia.tongchengtuservice.helper;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class MySuperTimerHelper {

    Timer timer;
    int tmpcount = 0;
    int duration = 1000;
    int count = 0;

    public MySuperTimerHelper(int count) {
        this.count = count;
        timer = new Timer();
    }

    public void startTimeing() {

        // A cancelled Timer cannot be rescheduled, so calling this again after the count finishes
        // or after CancelTimer throws IllegalStateException.
        if (timer != null) {
            // The first tick fires at once (delay 0), then every duration ms. With count 3, the
            // hooks get 0 and 3, then 1 and 2, then 2 and 1, and TimeDone runs right after the
            // third tick.
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    TimeChanged(tmpcount);

                    TimeChangedBack(count - tmpcount);

                    //将每次计数值加一
                    tmpcount++;

                    if (tmpcount >= count) {

                        CancelTimer();

                        TimeDone();
                    }

                }
            }, 0, duration);
        }

    }

    public void CancelTimer() {
        if (timer != null)
            timer.cancel();
    }


    public void TimeChanged(int $count) {

    }

    public void TimeChangedBack(int $countdown) {
        //从后往前的数值

        Log.d("调试", "-------------------" + $countdown);
    }

    public void TimeDone() {
        //倒计时已完成

        Log.d("调试", "-------------------计时完成");
    }
}
