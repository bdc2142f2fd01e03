package com.kongzue.dialog.util;

/**
 * Stand-in for the Kongzue dialog library's (v3) DialogSettings (com.kongzue.dialog.util).
 * Holds the style that the next built dialog takes.
 */
public class DialogSettings {

    /** Style taken by dialogs built from now on. */
    public static STYLE style = STYLE.STYLE_MATERIAL;

    public enum STYLE {
        STYLE_MATERIAL, STYLE_KONGZUE
    }
}
