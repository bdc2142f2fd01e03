/*
 * A horizontal row built from the writeoffcodeview layout that exposes its code input and status
 * text to the page. The constructor inflates the layout into this view, then looks up the two
 * children that the getters and setStatus use.
 */
package com.ralsalia.tongchengtuservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsalia.tongchengtuservice.R;

/**
 * 核销码一行：标题、核销码输入框（默认隐藏，待核销时由页面显示）、状态文字（如“已核销”）
 */
public class WriteOffCodeView extends LinearLayout {

    private EditText mEditWriteoffcodeview;
    private TextView mStatusWriteoffcodeview;

    public WriteOffCodeView(Context context) {
        // Delegates so both constructors share one setup.
        this(context, null);
    }

    public WriteOffCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot true adds the layout's children directly to this LinearLayout, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.writeoffcodeview, this, true);
        mEditWriteoffcodeview = findViewById(R.id.writeoffcodeview_edit);
        mStatusWriteoffcodeview = findViewById(R.id.writeoffcodeview_status);
    }

    public EditText getEdit() {
        return mEditWriteoffcodeview;
    }

    /**
     * 输入的核销码（去掉首尾空格），没输入时为 ""
     */
    public String getWriteOffCode() {
        // Example: "  A1B2 " gives "A1B2".
        return mEditWriteoffcodeview.getText().toString().trim();
    }

    public void setStatus(String status) {
        mStatusWriteoffcodeview.setText(status);
    }
}
