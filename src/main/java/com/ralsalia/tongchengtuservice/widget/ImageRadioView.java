/*
 * Toggleable row of an icon, a title and a check image, configured from the imageRadioTitle and
 * imageRadioIcon XML attributes. Tapping flips ischeck and swaps the check drawable; setCheck sets
 * both from code and getIsCheck reads the state. Only the AttributeSet constructor inflates the
 * layout, so the plain constructor leaves the child views null.
 */
package com.ralsalia.tongchengtuservice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralsalia.tongchengtuservice.R;

public class ImageRadioView extends RelativeLayout {

    private Context context;
    /**
     * Starts unchecked, so the constructor first shows the tticon306 drawable.
     */
    private boolean ischeck = false;
    private ImageView mIconImageradioview;
    private TextView mTitleImageradioview;
    private ImageView mCheckImageradioview;
    private View view;

    public ImageRadioView(Context context) {
        super(context);
        this.context = context;
    }

    public ImageRadioView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;

        view = LayoutInflater.from(context).inflate(R.layout.imageradioview, this, false);
        initView(view);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ImageRadioView);
        String title = typedArray.getString(R.styleable.ImageRadioView_imageRadioTitle);
        // The icon attribute is read as a resource id, with 0 as the default.
        int src = typedArray.getResourceId(R.styleable.ImageRadioView_imageRadioIcon, 0);
        // The listener sits on the inflated child, not on this view, so the view returned by
        // getMyview is the one that receives taps.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state, then the image is chosen from the new value.
                ischeck = !ischeck;
                if (ischeck) {
                    mCheckImageradioview.setImageDrawable(context.getDrawable(R.drawable.tticon293));
                } else {
                    mCheckImageradioview.setImageDrawable(context.getDrawable(R.drawable.tticon306));
                }
            }
        });

        mTitleImageradioview.setText(title);
        mIconImageradioview.setImageDrawable(context.getDrawable(src));
        if (ischeck) {
            mCheckImageradioview.setImageDrawable(context.getDrawable(R.drawable.tticon293));
        } else {
            mCheckImageradioview.setImageDrawable(context.getDrawable(R.drawable.tticon306));
        }
        // Recycled only after all attribute values have been read.
        typedArray.recycle();
        addView(view);
    }


    private void initView(@NonNull View view) {
        mIconImageradioview = view.findViewById(R.id.imageradioview_icon);
        mTitleImageradioview = view.findViewById(R.id.imageradioview_title);
        mCheckImageradioview = view.findViewById(R.id.imageradioview_check);
    }

    public View getMyview() {
        return view;
    }

    /**
     * The image is updated before the flag; unlike a tap, this sets the state instead of flipping
     * it.
     */
    public void setCheck(boolean b) {
        if (b) {
            mCheckImageradioview.setImageDrawable(context.getDrawable(R.drawable.tticon293));
        } else {
            mCheckImageradioview.setImageDrawable(context.getDrawable(R.drawable.tticon306));
        }
        ischeck = b;
    }

    public boolean getIsCheck() {
        return ischeck;
    }
}
