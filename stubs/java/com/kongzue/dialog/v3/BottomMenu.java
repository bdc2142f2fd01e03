package com.kongzue.dialog.v3;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kongzue dialog library's (v3) BottomMenu (com.kongzue.dialog.v3).
 * Shows the menu texts as the items of an androidx AlertDialog with a cancel button, and tells
 * the listener the chosen item's text and position. DialogSettings.style does not change its look.
 */
public class BottomMenu {

    private final AppCompatActivity activity;
    private List<String> menuTextList = new ArrayList<>();
    private OnMenuItemClickListener onMenuItemClickListener;

    private BottomMenu(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static BottomMenu build(AppCompatActivity activity) {
        return new BottomMenu(activity);
    }

    public BottomMenu setMenuTextList(List<String> menuTextList) {
        this.menuTextList = menuTextList == null ? new ArrayList<String>() : menuTextList;
        return this;
    }

    public BottomMenu setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
        return this;
    }

    public BottomMenu show() {
        final String[] items = menuTextList.toArray(new String[0]);
        new AlertDialog.Builder(activity)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onClick(items[which], which);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
        return this;
    }
}
