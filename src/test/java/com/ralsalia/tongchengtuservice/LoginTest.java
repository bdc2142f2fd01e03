/*
 * Covers login and the way a kept login is used. A successful login stores the LoginDetail JSON in
 * MMKV under Constant.loginLocalName, binds the push alias "run" to the run id, and opens
 * MainActivity, whose my-order list then fills from the server. An empty field or a wrong password
 * stores nothing and opens nothing. A stored login skips the form, and a token the server rejects
 * with code 999 clears the login and restarts the login screen.
 */
package com.ralsalia.tongchengtuservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ralsalia.tongchengtuservice.base.BaseApplication;
import com.ralsalia.tongchengtuservice.bean.LoginDetail;
import com.ralsalia.tongchengtuservice.ui.LoginActivity;
import com.ralsalia.tongchengtuservice.ui.main.DialogActivity;
import com.ralsalia.tongchengtuservice.ui.main.ListPages;
import com.ralsalia.tongchengtuservice.ui.main.MainActivity;
import com.ralsalia.tongchengtuservice.utils.utils;
import com.tencent.mmkv.MMKV;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestCase {

    @Test
    public void seededLoginKeepsTokenBindsAliasAndOpensMain() {
        BaseApplication app = BaseApplication.getInstance();
        // Push registration finishes asynchronously, so the test waits for the device token before
        // it logs in.
        waitFor(() -> app.UmDeviceToken != null);
        Intent next = login();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        LoginDetail d = new Gson().fromJson(MMKV.defaultMMKV().decodeString(Constant.loginLocalName), LoginDetail.class);
        assertEquals(1, d.getData().getRun_id());
        assertNotNull(d.getData().getToken());
        waitFor(() -> "1".equals(PushAgent.getInstance(app).getAlias("run")));
        MainActivity main = open(MainActivity.class, next);
        // At least five rows show that requests made with the new token succeed.
        waitFor(() -> myOrders(main) >= 5);
        assertNotNull(utils.getLoginDetail());
    }

    /**
     * Returns 0 until a MyOrderPage fragment has a view, so waitFor keeps polling.
     */
    private static int myOrders(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ListPages.MyOrderPage && f.getView() != null) {
                return ((RecyclerView) f.getView().findViewById(R.id.screens_list_recycler)).getAdapter().getItemCount();
            }
        }
        return 0;
    }

    @Test
    public void emptyFieldOrWrongPasswordKeepsNothing() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.login_phone)).setText("13800138000");
        a.findViewById(R.id.login_btn).performClick();
        assertEquals(a.getString(R.string.toast_noinput), lastToast());
        assertNull(a.getSupportFragmentManager().findFragmentByTag("1"));
        ((EditText) a.findViewById(R.id.login_password)).setText("654321");
        a.findViewById(R.id.login_btn).performClick();
        waitFor(() -> "密码错误".equals(lastToast()));
        assertNull(utils.getLoginDetail());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Writes a minimal login record, code 1 and run_id 1, directly into MMKV in the shape the app
     * reads back.
     */
    private static void keep(String token) {
        MMKV.defaultMMKV().encode(Constant.loginLocalName,
                "{\"code\":1,\"data\":{\"run_id\":1,\"token\":\"" + token + "\"}}");
    }

    @Test
    public void keptLoginOpensMainAtOnce() {
        keep("t");
        // Only create() runs, because the redirect to MainActivity and the finish both happen
        // during onCreate.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void code999LogsOutAndRestartsLogin() {
        // The server rejects this token, so the location upload triggered below gets code 999 and
        // logs out.
        keep("never-issued");
        BaseApplication app = BaseApplication.getInstance();
        DialogActivity a = open(DialogActivity.class, new Intent(app, DialogActivity.class));
        a.onLocationChanged(fix(30.2, 120.1, 0));
        Intent[] i = new Intent[1];
        // getNextStartedActivity consumes the intent, so the first non-null one is kept in a
        // one-element array that the lambda can assign.
        waitFor(() -> i[0] != null || (i[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNull(utils.getLoginDetail());
        assertRestart(i[0]);
    }
}
