package me.yokeyword.fragmentation;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Fragmentation library's SupportFragment (me.yokeyword.fragmentation).
 * A plain androidx Fragment plus post(Runnable), which the app uses to run UI work (toasts) on
 * the main thread.
 */
public class SupportFragment extends Fragment {

    /**
     * Runs the action later on the main thread, from whatever thread this is called.
     */
    public void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
