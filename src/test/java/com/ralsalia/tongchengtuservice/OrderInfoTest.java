/*
 * Opens OrderInfoActivity for seeded orders and drives each order type's fragment against the
 * server. open(id) logs in once if needed, launches with the "orderid" string extra, and waits for
 * the fragment in orderinfo_container, which arrives asynchronously. v(name) finds the shown
 * fragment's views by naming convention, so the fragment class names and layout ids have to agree.
 * Start and write-off actions reload the detail with a new fragment, which reloaded() waits for
 * before the server status is checked.
 */
package com.ralsalia.tongchengtuservice;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.ralsalia.tongchengtuservice.base.BaseApplication;
import com.ralsalia.tongchengtuservice.ui.fragment.*;
import com.ralsalia.tongchengtuservice.ui.order.OrderInfoActivity;
import com.ralsalia.tongchengtuservice.utils.utils;
import com.ralsalia.tongchengtuservice.widget.ImagesPaneView;
import com.ralsalia.tongchengtuservice.widget.WriteOffCodeView;
import com.zhihu.matisse.Matisse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class OrderInfoTest extends AppTestCase {
    /**
     * Kept so that a test can recreate the same activity.
     */
    private ActivityController<OrderInfoActivity> screen;
    private OrderInfoActivity act;

    private Fragment open(int id) {
        if (utils.getLoginDetail() == null) login();
        screen = Robolectric.buildActivity(OrderInfoActivity.class, new Intent(BaseApplication.getInstance(),
                OrderInfoActivity.class).putExtra("orderid", id + "")).setup();
        act = screen.get();
        waitFor(() -> frag() != null);
        return frag();
    }

    private Fragment frag() {
        return act.getSupportFragmentManager().findFragmentById(R.id.orderinfo_container);
    }

    /** A view of the shown fragment by its id suffix, e.g. "startBtn" -> substitute_take_startBtn. */
    private View v(String name) {
        Fragment f = frag();
        // For example, substituteTakeFragment loses "substitute" and "Fragment", becomes "take",
        // and "startBtn" resolves to substitute_take_startBtn.
        String type = f.getClass().getSimpleName().replaceAll("substitute|Fragment", "").toLowerCase();
        return f.getView().findViewById(act.getResources().getIdentifier(
                "substitute_" + type + "_" + name, "id", act.getPackageName()));
    }

    private WriteOffCodeView code(String where) {
        return (WriteOffCodeView) v("writeoffcode_" + where);
    }

    private String status() {
        return ((TextView) code("header").findViewById(R.id.writeoffcodeview_status)).getText().toString();
    }

    private void reloaded(Fragment old, String shown) {
        // Waits until the detail has been reloaded into a new fragment instance and the given view
        // is showing.
        waitFor(() -> frag() != old && v(shown).isShown());
    }

    @Test
    public void detailShowsFragmentOfItsTypeWithStartOnly() {
        // Expected fragment class for order ids 8 to 12, indexed by id - 8.
        Class<?>[] types = {substituteSendFragment.class, substituteSendFragment.class,
                substituteTakeFragment.class, substituteHelpFragment.class, substituteQueueFragment.class};
        for (int id = 8; id <= 12; id++) {
            assertEquals(types[id - 8], open(id).getClass());
            // The order number is the prefix followed by the id padded to four digits, e.g. 8
            // gives TC202405010008.
            assertEquals(String.format("TC20240501%04d", id), ((TextView) v("orderNumber")).getText().toString());
            if (id == 9 || id == 11) continue; // started by the tests below
            assertTrue(v("startBtn").isShown());
            // An order that has not been started offers only the start button, with no enter
            // button and no code views.
            assertFalse(v("enterBtn").isShown() || code("footer").isShown() || code("header").isShown());
        }
    }

    @Test
    public void takeShowsItsPicturesAtStatusThreeAndWrittenOffAtFour() {
        open(13);
        // Order 13 is at status three: the code input and the enter button are shown, and the
        // picture pane holds the server's two pictures.
        assertTrue(code("footer").getEdit().isShown() && v("enterBtn").isShown());
        assertFalse(v("startBtn").isShown());
        assertEquals(2, server.orderPictures(13).size());
        assertEquals(server.orderPictures(13), ((ImagesPaneView) v("images")).getImages());
        // Order 15 is at status four: only the header code view is shown, with the written-off
        // status.
        open(15);
        assertTrue(code("header").isShown());
        assertEquals("已核销", status());
        assertFalse(v("enterBtn").isShown() || code("footer").isShown());
    }

    @Test
    public void helpStartsThenIsWrittenOffOnlyWithItsCode() {
        Fragment f = open(11);
        v("startBtn").performClick();
        reloaded(f, "enterBtn");
        assertEquals(3, server.orderStatus(11));
        assertTrue(code("footer").getEdit().isShown());
        // An empty code is rejected locally with a toast, and the status stays 3.
        v("enterBtn").performClick();
        assertEquals("请输入核销码", lastToast());
        assertEquals(3, server.orderStatus(11));
        code("footer").getEdit().setText("202400");
        v("enterBtn").performClick();
        // A wrong code is refused by the server, and the order stays at status 3.
        waitFor(() -> "核销码错误".equals(lastToast()));
        assertEquals(3, server.orderStatus(11));
        Fragment started = frag();
        code("footer").getEdit().setText("202411");
        v("enterBtn").performClick();
        reloaded(started, "writeoffcode_header");
        assertEquals(4, server.orderStatus(11));
        assertEquals("已核销", status());
    }

    @Test
    public void helpDetailIsRestoredWhenTheScreenIsRecreated() {
        open(11);
        // Recreating the screen must restore the help fragment with the same order.
        act = screen.recreate().get();
        assertTrue(frag() instanceof substituteHelpFragment);
        assertEquals("TC202405010011", ((TextView) v("orderNumber")).getText().toString());
    }

    @Test
    public void sendStartsWithThePickedPhotoUploaded() throws Exception {
        Fragment f = open(9);
        View add = v("images").findViewById(R.id.imagespaneview_addimages);
        add.performClick();
        // Without camera and storage permissions, the add tap only shows the no-permission toast
        // and no picker opens.
        assertEquals(act.getString(R.string.nopermission), lastToast());
        shadowOf(act.getApplication()).grantPermissions(CAMERA, READ_EXTERNAL_STORAGE);
        add.performClick();
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        File png = new File(act.getCacheDir(), "pick.png");
        // These bytes are written to a cache file whose path is returned as the Matisse selection,
        // and the server copy is compared with them later.
        byte[] bytes = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
        Files.write(png.toPath(), bytes);
        ArrayList<String> paths = new ArrayList<>(Collections.singletonList(png.getPath()));
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        assertEquals(paths, ((ImagesPaneView) v("images")).getImages());
        // Starting uploads the picked file. The server keeps one picture URL whose path, minus its
        // leading slash, is the stored object's key, and after the reload the pane shows server
        // URLs in place of the local path.
        v("startBtn").performClick();
        reloaded(f, "enterBtn");
        assertEquals(3, server.orderStatus(9));
        List<String> pics = server.orderPictures(9);
        assertEquals(1, pics.size());
        assertArrayEquals(bytes, server.storedObject(URI.create(pics.get(0)).getPath().substring(1)));
        assertEquals(pics, ((ImagesPaneView) v("images")).getImages());
    }

    @Test
    public void navigationOffersInstalledMapOnceThereIsAFix() {
        open(10);
        View nav = v("navTakeAddress");
        nav.performClick();
        // Navigation checks its preconditions in order: first an installed map app, then a current
        // fix, and only then does it offer the menu.
        assertTrue(lastToast().startsWith("未找到第三方地图应用"));
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(BaseApplication.getInstance().getPackageManager()).installPackage(amap);
        nav.performClick();
        assertEquals("无法获取当前位置", lastToast());
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        act.onLocationChanged(fix);
        nav.performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("高德地图", menu.getListView().getAdapter().getItem(0));
        menu.getListView().performItemClick(null, 0, 0);
        assertTrue(shadowOf(act).getNextStartedActivity().getDataString().startsWith("amapuri://route/plan"));
    }
}
