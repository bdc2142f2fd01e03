/*
 * Smoke tests for the app as a whole: the application object exists after start with the custom
 * upgrade dialog layout set, a device token is eventually filled in, and the package's launch
 * intent resolves to LoginActivity, which opens with its login button shown; separately,
 * testClass.main must print exactly two expected lines.
 */
package com.ralsalia.tongchengtuservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import com.ralsalia.tongchengtuservice.base.BaseApplication;
import com.ralsalia.tongchengtuservice.ui.LoginActivity;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

public class StartTest extends AppTestCase {

    @Test
    public void hostStartsApplicationAndLauncherOpensLogin() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        assertNotNull(app);
        assertEquals(R.layout.dialog_update, Beta.upgradeDialogLayoutId);
        // The token is awaited through waitFor rather than asserted at once, so a token that
        // arrives some time after start still passes.
        waitFor(() -> app.UmDeviceToken != null);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class, launch);
        assertTrue(login.findViewById(R.id.login_btn).isShown());
    }

    @Test
    public void testClassPrintsItsTwoLines() {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // System.out is replaced by an in-memory stream and restored in finally, so a main that
        // throws cannot leave later tests writing into this buffer.
        System.setOut(new PrintStream(bytes, true));
        try {
            testClass.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Carriage returns are stripped so the comparison holds where the line separator is CRLF.
        assertEquals("测试开始\n测试结束\n", bytes.toString().replace("\r", ""));
    }
}
