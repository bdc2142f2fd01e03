/*
 * Checks whether the Baidu, Gaode or Tencent map app is installed, and opens a driving route in
 * one of them. Each open method builds that app's route URI from the start and end coordinates and
 * names, encodes the names, and passes the URI to start. start limits the intent to that app's
 * package, so callers should first check the matching install method.
 */
package com.ralsalia.tongchengtuservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ralsalia.tongchengtuservice.base.BaseApplication;

/**
 * 第三方地图导航：检查是否安装，按各地图公开的路线规划 URI 打开
 * 坐标为高德定位给出的 GCJ-02 坐标
 */
public class mapUtils {

    public static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    public static final String PACKAGE_GAODE = "com.autonavi.minimap";
    public static final String PACKAGE_TENCENT = "com.tencent.map";

    public static boolean isBaiduMapInstalled() {
        return isInstalled(PACKAGE_BAIDU);
    }

    public static boolean isGdMapInstalled() {
        return isInstalled(PACKAGE_GAODE);
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled(PACKAGE_TENCENT);
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is the only signal used here.
     */
    private static boolean isInstalled(String packageName) {
        try {
            BaseApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 百度地图驾车路线规划
     */
    public static void openBaiDuNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // Coordinates are written latitude first: slat 39.9 and slon 116.4 give
        // "latlng:39.9,116.4"; coord_type=gcj02 declares which coordinate system they are in.
        String uri = "baidumap://map/direction?origin=name:" + encode(sname) + "|latlng:" + slat + "," + slon
                + "&destination=name:" + encode(dname) + "|latlng:" + dlat + "," + dlon
                + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName();
        start(context, uri, PACKAGE_BAIDU);
    }

    /**
     * 高德地图路线规划（t=0 驾车）
     */
    public static void openGaoDeNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // The app's own package name goes in sourceApplication; numbers appear as Java prints
        // doubles, and only the names are encoded.
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + slat + "&slon=" + slon + "&sname=" + encode(sname)
                + "&dlat=" + dlat + "&dlon=" + dlon + "&dname=" + encode(dname)
                + "&dev=0&t=0";
        start(context, uri, PACKAGE_GAODE);
    }

    /**
     * 腾讯地图驾车路线规划
     */
    public static void openTencentMap(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        // Tencent also takes latitude then longitude in fromcoord and tocoord, with the package
        // name as referer.
        String uri = "qqmap://map/routeplan?type=drive&from=" + encode(sname) + "&fromcoord=" + slat + "," + slon
                + "&to=" + encode(dname) + "&tocoord=" + dlat + "," + dlon
                + "&referer=" + context.getPackageName();
        start(context, uri, PACKAGE_TENCENT);
    }

    private static String encode(String name) {
        // A null name becomes an empty value rather than the text "null"; Uri.encode escapes
        // characters such as "|" and "&" that would otherwise split the query.
        return name == null ? "" : Uri.encode(name);
    }

    private static void start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // With a package set, the system offers no other app: if that map is missing,
        // startActivity throws ActivityNotFoundException.
        intent.setPackage(packageName);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as the application, requires
            // a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
