/*
 * Checks the paths into BaseApplication.logout: a direct call, and push messages whose custom JSON
 * carries a type and a value. Every logout clears the login detail and starts the login screen as
 * a new task. The push-driven logouts first start DialogActivity with the reason as its title.
 */
package com.ralsalia.tongchengtuservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralsalia.tongchengtuservice.base.BaseApplication;
import com.ralsalia.tongchengtuservice.ui.main.DialogActivity;
import com.ralsalia.tongchengtuservice.utils.utils;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;

public class LogoutTest extends AppTestCase {
    private final BaseApplication app = BaseApplication.getInstance();

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Builds the custom payload as JSON, hands it to PushAgent, and idles so the main-thread
     * handling runs before the checks.
     */
    private void push(int type, String value) {
        UMessage m = new UMessage();
        m.custom = "{\"type\":" + type + ",\"value\":\"" + value + "\"}";
        PushAgent.getInstance(app).deliverMessage(m);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertLoggedOutWithDialog(String title) {
        assertNull(utils.getLoginDetail());
        Intent d = next();
        assertEquals(DialogActivity.class.getName(), d.getComponent().getClassName());
        assertEquals(title, d.getStringExtra("title"));
        // The dialog intent comes first and the login restart second, so the order of these next()
        // calls matters.
        assertRestart(next());
    }

    @Test
    public void logoutDeletesAliasClearsLoginAndRestartsLogin() {
        waitFor(() -> app.UmDeviceToken != null);
        login();
        waitFor(() -> "1".equals(PushAgent.getInstance(app).getAlias("run")));
        app.logout();
        assertNull(PushAgent.getInstance(app).getAlias("run"));
        assertNull(utils.getLoginDetail());
        assertRestart(next());
    }

    @Test
    public void pushType1LogsOutOnlyForAnotherDevice() {
        login();
        // A type-1 message carrying this device's id is ignored, and only another device's id logs
        // out.
        push(1, Constant.AndroidId);
        assertNull(next());
        assertNotNull(utils.getLoginDetail());
        push(1, "other-device");
        assertLoggedOutWithDialog("账号在其他设备登录，请重新登录");
    }

    @Test
    public void pushType2LogsOutOnlyWhenLoggedIn() {
        // Before login, a type-2 message starts nothing.
        push(2, "账号已停用");
        assertNull(next());
        login();
        push(2, "账号已停用");
        assertLoggedOutWithDialog("账号已停用");
    }
}
