/*
 * Abstract base for SupportFragment screens that adds a shared loading dialog, map navigation
 * through the host BaseActivity, and toast helpers. The loading dialog is created lazily, reused
 * across calls, and may only be shown or dismissed on the main thread. Every toast overload ends
 * in the three-argument version, which posts a Runnable that picks a Toasty style by type.
 */
package com.ralsalia.tongchengtuservice.base;

import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.orhanobut.logger.Logger;
import com.ralsalia.tongchengtuservice.widget.LoadingDialogView;

import es.dmoral.toasty.Toasty;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {
    public static final String FLAG_ORDER = "orderDetail";

    /**
     * A single dialog per fragment, created on the first showLoading and reused after that.
     */
    private LoadingDialogView dialogView;



    public void showLoading() {
        // Dialog transactions must run on the main thread, so calls from other threads are only
        // logged.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (dialogView == null) dialogView = new LoadingDialogView();
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                try {
                    // The checks keep an already added or leaving dialog from being shown again;
                    // any exception from show is printed and ignored.
                    if (!dialogView.isAdded() && !dialogView.isVisible() && !dialogView.isRemoving())
                        dialogView.show(fragmentManager, "1");
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else
            Logger.w("非主线程尝试操作提示框");

    }

    public void dismissLoading() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            if (dialogView != null) {
                try {
                    dialogView.dismiss();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } else
            Logger.w("非主线程尝试操作提示框");
    }


    /**
     * Does nothing when the fragment is detached; otherwise it delegates to the host, which must
     * be a BaseActivity or the cast throws.
     */
    public void openmap(double lat, double lng, String address) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ((BaseActivity) activity).openmap(lat,lng,address);

    }


    public void neterror(String str) {
        // Adds a load-failure prefix to the message and shows it as a normal toast.
        showToast("加载失败:" + str);
        Logger.d("toast:" + str);

    }

    public void showToast(String str) {
        // Defaults to type 0, a normal toast.
        showToast(str, 0);
        Logger.d("toast:" + str);
    }

    public void showToast(String str, int type) {
        // Defaults to a long duration.
        showToast(str, type, Toast.LENGTH_LONG);
        Logger.d("toast:" + str);


    }


    public void showToast(final String msg, final int type, final int duration) {
        /**
         * type:
         * 0、1及其他 NORMAL
         * 2 SUCCESS
         * 3 WARNING
         * 4 ERROR
         * 5 android 原生toast
         * */


        post(new Runnable() {
            @Override
            public void run() {
                // Each toast uses the Application context rather than this fragment's activity.
                switch (type) {
                    case 0:
                        Toasty.normal(BaseApplication.getInstance(), msg, duration).show();

                        break;
                    case 1:
                        Toasty.normal(BaseApplication.getInstance(), msg, duration).show();

                        break;
                    case 2:
                        // The extra true argument turns on the icon for the success, warning and
                        // error styles.
                        Toasty.success(BaseApplication.getInstance(), msg, duration, true).show();

                        break;
                    case 3:
                        Toasty.warning(BaseApplication.getInstance(), msg, duration, true).show();
                        break;
                    case 4:
                        Toasty.error(BaseApplication.getInstance(), msg, duration, true).show();
                        break;
                    case 5:
                        // Type 5 bypasses Toasty and uses the platform Toast.
                        Toast.makeText(BaseApplication.getInstance(), msg, duration).show();

                        break;
                    default:
                        Toasty.normal(BaseApplication.getInstance(), msg, duration).show();

                        break;
                }
            }
        });


    }


}
