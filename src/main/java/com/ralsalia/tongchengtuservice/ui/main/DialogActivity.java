/*
 * Dialog-styled screen that shows the launching Intent's title extra and closes when its single
 * button is pressed.
 */
package com.ralsalia.tongchengtuservice.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.base.BaseActivity;

/**
 * 对话框样式的提示页：显示 "title"，一个按钮关闭。
 */
public class DialogActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        initView();
    }

    @Override
    public void initView() {
        TextView title = findViewById(R.id.dialogact_title);
        // Only the "title" extra is read; nothing else from the Intent reaches the screen.
        title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.dialogact_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish returns to whatever screen started this one.
                finish();
            }
        });
    }
}
