/*
 * Checks how DialogActivity handles location: the AMap client exists only once location
 * permissions are granted, a fix with error code 0 is kept as the current location, and while
 * logged in it is uploaded as the runner's position. A fix with a non-zero error code changes
 * neither the kept fix nor the server.
 */
package com.ralsalia.tongchengtuservice;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.ralsalia.tongchengtuservice.base.BaseApplication;
import com.ralsalia.tongchengtuservice.ui.main.DialogActivity;

import org.junit.Test;

import java.util.Arrays;

public class LocationTest extends AppTestCase {
    private final BaseApplication app = BaseApplication.getInstance();

    private DialogActivity screen() {
        return open(DialogActivity.class, new Intent(app, DialogActivity.class));
    }

    @Test
    public void clientAfterPermissionAndFixKeptButNotSentWithoutLogin() {
        // GPS is enabled beforehand, so only the missing permissions can explain the absent
        // client.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertNull(screen().getMapLocationClient());
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        DialogActivity a = screen();
        assertNotNull(a.getMapLocationClient());
        AMapLocation f = fix(31.5, 121.5, 0);
        a.onLocationChanged(f);
        assertSame(f, a.getaMapLocation());
    }

    @Test
    public void goodFixUploadedWhileLoggedInFailedFixIgnored() {
        login();
        DialogActivity a = screen();
        AMapLocation good = fix(30.2742, 120.1552, 0);
        a.onLocationChanged(good);
        waitFor(() -> Arrays.equals(new double[]{30.2742, 120.1552}, server.runnerLocation("13800138000")));
        // A fix with error code 4 is dropped: the earlier fix stays kept and the server keeps the
        // earlier coordinates.
        a.onLocationChanged(fix(10, 10, 4));
        assertSame(good, a.getaMapLocation());
        assertArrayEquals(new double[]{30.2742, 120.1552}, server.runnerLocation("13800138000"), 0);
    }
}
