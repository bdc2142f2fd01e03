/*
 * Holds app-wide constants, plus two mutable statics, starttime and AndroidId, that any class may
 * read or overwrite at runtime.
 */
package com.ralsalia.tongchengtuservice;

public class Constant {
    //存放登录信息
    public static final String loginLocalName = "logindata.dat";
    public static final String WXAPPID = "YOUR_WX_APP_ID";
    public static long starttime = 0;
    public static String AndroidId = "";//安卓唯一识别码
    public static final int identity = 1;
    public static final String NAVIGATION_KEY = "needNavigation";


}
