package com.jaeger.library;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the StatusBarUtil library (com.jaeger.library). Sets the status bar colour and the
 * light status bar flag on the activity's window through the Android window API.
 */
public class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Colours the status bar. alpha (0-255) is how much black is laid over the colour: 0 keeps
     * the colour as it is.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    /**
     * Dark status bar icons (for a light status bar), Android 6.0 and later.
     */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static int darken(int color, int alpha) {
        if (alpha == 0) {
            return color;
        }
        float keep = 1 - alpha / 255f;
        return Color.argb(Color.alpha(color),
                (int) (Color.red(color) * keep + 0.5),
                (int) (Color.green(color) * keep + 0.5),
                (int) (Color.blue(color) * keep + 0.5));
    }
}
