/*
 * Image view that gives pressed feedback by dropping its alpha to 0.5 on touch down and restoring
 * 1.0 on any other touch event.
 */
package com.ralsalia.tongchengtuservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewButton extends AppCompatImageView implements View.OnTouchListener {
    public ImageViewButton(Context context) {
        super(context);
        this.setOnTouchListener(this);
    }

    public ImageViewButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.setAlpha(0.5f);
        } else {
            this.setAlpha(1.0f);
        }
        // Returning false leaves the event unconsumed, so normal click handling still runs.
        return false;
    }
}
