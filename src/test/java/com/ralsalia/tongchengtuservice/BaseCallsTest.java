/*
 * Exercises the helpers that screens and fragments inherit, through a DialogActivity and a bare
 * BaseFragment subclass: the share popup, the verification-code button, the call, browser and jump
 * intents, the loading dialog and toasts. Robolectric keeps the main looper paused, so the tests
 * idle it by hand before checking anything that was posted or committed later. Each test opens its
 * own fresh screen, and the loading dialog is looked up in the fragment manager under the tag "1".
 */
package com.ralsalia.tongchengtuservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.ralsalia.tongchengtuservice.base.BaseFragment;
import com.ralsalia.tongchengtuservice.ui.main.DialogActivity;
import com.ralsalia.tongchengtuservice.widget.CutomShareDialog;
import com.ralsalia.tongchengtuservice.widget.LoadingDialogView;
import com.ralsalia.tongchengtuservice.widget.VerifyBtnView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BaseCallsTest extends AppTestCase {
    /**
     * Minimal concrete subclass, so the test can add a BaseFragment to the screen's fragment
     * manager and call its inherited toast and loading helpers.
     */
    public static class F extends BaseFragment {
    }

    private static DialogActivity screen() {
        // Launched with a "title" extra, the same extra the logout dialogs carry.
        return open(DialogActivity.class, new Intent().putExtra("title", "t"));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the posted main-thread work, such as fragment transactions and toasts, that would
     * otherwise wait in the paused looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareShowsInviteCodeAndWechatTapCloses() {
        DialogActivity a = screen();
        a.showshare("AB12", "t", "d", "http://x/");
        // The popup is not reachable from the screen, so it is taken as the latest popup recorded
        // by the application shadow.
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        assertEquals("邀请码:AB12", ((TextView) p.getContentView().findViewById(R.id.share_inviteCode)).getText().toString());
        p.getContentView().findViewById(R.id.share_wechat).performClick();
        assertFalse(p.isShowing());
        // Showing the popup dims the window, and closing it through the wechat button has to put
        // the alpha back to 1.
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0);
        // With a null invite code the code row is hidden instead of showing the label with no
        // code.
        a.showshare(null, "t", "d", "http://x/");
        p = shadowOf(app()).getLatestPopupWindow();
        assertEquals(View.GONE, p.getContentView().findViewById(R.id.share_inviteCode).getVisibility());
        // The dialog works on any Activity: it dims the window to 0.6 while shown and restores it
        // to 1 on dismiss.
        Activity plain = open(Activity.class, new Intent());
        CutomShareDialog d = new CutomShareDialog(plain, "t", "d", "http://x/");
        d.show();
        assertEquals(0.6f, plain.getWindow().getAttributes().alpha, 0);
        d.dismiss();
        assertEquals(1f, plain.getWindow().getAttributes().alpha, 0);
    }

    @Test
    public void verifyCodeOnlyForValidNumber() {
        DialogActivity a = screen();
        VerifyBtnView v = new VerifyBtnView(a);
        v.setText("获取");
        v.performClick();
        // The number is rejected before any request is made: the button keeps its label and stays
        // enabled, a phone-format toast is shown, and the server never records a code for it.
        a.getVerIfyHeadler("12000000000", 1, v);
        assertTrue(v.isEnabled());
        assertEquals("获取", v.getText().toString());
        assertEquals(a.getString(R.string.toastphone), lastToast());
        v.performClick();
        // A valid number makes the server store an SMS code, after which the button is disabled
        // and counts down with a "seconds until resend" suffix.
        a.getVerIfyHeadler("13912000012", 1, v);
        waitFor(() -> server.smsCode("13912000012") != null);
        assertFalse(v.isEnabled());
        assertTrue(v.getText().toString().endsWith("秒后重发"));
        assertNull(server.smsCode("12000000000"));
        v.resetbtn();
    }

    @Test
    public void callBrowserAndJumpIntents() {
        DialogActivity a = screen();
        // With CALL_PHONE granted, an ACTION_CALL intent with a tel: URI starts. Once it is
        // denied, nothing starts and the no-permission toast is shown.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.callPhone("10086");
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, i.getAction());
        assertEquals("tel:10086", i.getDataString());
        shadowOf(app()).denyPermissions(Manifest.permission.CALL_PHONE);
        a.callPhone("10086");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.nopermission), lastToast());
        a.openBrowser("http://example.com/a");
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://example.com/a", i.getDataString());
        // jumpTo passes its argument as the serializable extra "params".
        a.jumpTo(DialogActivity.class, "p");
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("p", i.getSerializableExtra("params"));
    }

    @Test
    public void loadingAndToastsFromActivityAndFragment() throws Exception {
        DialogActivity a = screen();
        FragmentManager fm = a.getSupportFragmentManager();
        // Called from a background thread, showLoading adds no dialog, even after the looper runs.
        Thread t = new Thread(a::showLoading);
        t.start();
        t.join();
        idle();
        assertNull(fm.findFragmentByTag("1"));
        // Two calls in a row still leave exactly one loading fragment under tag "1".
        a.showLoading();
        a.showLoading();
        idle();
        assertTrue(fm.findFragmentByTag("1") instanceof LoadingDialogView);
        assertEquals(1, fm.getFragments().size());
        a.dismissLoading();
        idle();
        assertNull(fm.findFragmentByTag("1"));
        a.showToast("e4", 4);
        assertEquals("e4", lastToast());
        // A toast requested off the main thread is still shown.
        t = new Thread(() -> a.showToast("e5", 5));
        t.start();
        t.join();
        assertEquals("e5", lastToast());
        a.showNoInput();
        assertEquals(a.getString(R.string.toast_noinput), lastToast());
        // The fragment's helpers go through the activity's fragment manager, so its loading dialog
        // appears there under the same tag "1".
        F f = new F();
        fm.beginTransaction().add(f, "f").commitNow();
        f.showToast("f4", 4);
        assertEquals("f4", lastToast());
        f.showLoading();
        idle();
        assertTrue(fm.findFragmentByTag("1") instanceof LoadingDialogView);
        f.dismissLoading();
        idle();
        assertNull(fm.findFragmentByTag("1"));
    }
}
