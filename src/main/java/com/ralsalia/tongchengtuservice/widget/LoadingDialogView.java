/*
 * A loading dialog fragment that cannot be cancelled by the user and ignores repeated show calls
 * while one is pending or shown. show sets a pending flag before the fragment transaction runs,
 * and dismiss clears it. onStart makes the dialog window transparent so only the layout's own box
 * is visible.
 */
package com.ralsalia.tongchengtuservice.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ralsalia.tongchengtuservice.R;

/**
 * 加载中提示框（showLoading / dismissLoading 使用），点外面和返回键都不关闭
 */
public class LoadingDialogView extends DialogFragment {

    // show 已提交但还没执行时 isAdded() 仍为 false，用这个标记防止同一轮里加两次
    private boolean pending;

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Example: two requests call show in the same main-thread turn; the first sets pending,
        // and the second returns here although isAdded is still false.
        if (pending || isAdded()) {
            return;
        }
        pending = true;
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        // Cleared first so the next show is accepted.
        pending = false;
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Blocks the back key and outside touches, so only dismiss closes it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 去掉对话框自带的白色背景，只显示布局里的深色小框
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
