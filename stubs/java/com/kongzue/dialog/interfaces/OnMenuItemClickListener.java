package com.kongzue.dialog.interfaces;

/**
 * Stand-in for the Kongzue dialog library's (v3) OnMenuItemClickListener
 * (com.kongzue.dialog.interfaces): told the text and position of the chosen menu item.
 */
public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
