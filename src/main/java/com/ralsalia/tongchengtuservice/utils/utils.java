/*
 * Static helpers shared across the app: the device's Android ID, the saved login record and its
 * token from MMKV, color lookup, phone number checking, a NumberPicker divider tint, reading an
 * asset as text, PNG encoding of a bitmap and comma joining. None of them keeps state. getToken
 * goes through getLoginDetail, which parses the stored JSON again on every call, so both follow
 * the latest save.
 */
package com.ralsalia.tongchengtuservice.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.ralsalia.tongchengtuservice.Constant;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.base.BaseApplication;
import com.ralsalia.tongchengtuservice.bean.LoginDetail;
import com.tencent.mmkv.MMKV;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * 常用工具方法
 */
public class utils {

    /**
     * 安卓唯一识别码；取不到时返回空串（用作 IMEI 请求头，不能为 null）
     */
    public static String getAndroidId() {
        String id = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 本地保存的登录信息，未登录时为 null
     */
    public static LoginDetail getLoginDetail() {
        String json = MMKV.defaultMMKV().decodeString(Constant.loginLocalName);
        // A missing key and an empty saved string both mean not logged in.
        if (json == null || json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, LoginDetail.class);
    }

    /**
     * 登录令牌，未登录时为 null
     */
    public static String getToken() {
        LoginDetail loginDetail = getLoginDetail();
        // A record without data counts the same as no login.
        if (loginDetail == null || loginDetail.getData() == null) {
            return null;
        }
        return loginDetail.getData().getToken();
    }

    public static int getColor(int id) {
        // Uses the application context, so it works from code that holds no Activity.
        return ContextCompat.getColor(BaseApplication.getInstance(), id);
    }

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位
     */
    public static boolean isPhoneNumber(String phone) {
        // Example: "13812345678" matches; "12812345678" fails on the second digit; a 10 or 12
        // digit string fails on length; null gives false instead of throwing.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 设置 NumberPicker 分割线颜色（没有公开的方法，取私有字段 mSelectionDivider）
     */
    public static void setNumberPickerDividerColor(NumberPicker numberPicker, Context context) {
        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(numberPicker, new ColorDrawable(ContextCompat.getColor(context, R.color.widgets_divider_color)));
            // Redraws so the new divider shows without waiting for another change.
            numberPicker.invalidate();
        } catch (Exception e) {
            // 字段不存在或不可访问时保留系统默认分割线
            e.printStackTrace();
        }
    }

    /**
     * 读取 assets 下文件的文本（UTF-8），失败时返回空串
     */
    public static String getStringByAssets(String fileName, Context context) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // read returns -1 at the end of the stream; each pass copies only the len bytes
            // actually read into the 4096-byte buffer.
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 图片转字节数组（PNG），needRecycle 为 true 时转换后回收图片
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect here.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        if (needRecycle) {
            // Once recycled, the bitmap can no longer be drawn or read, so pass true only when the
            // caller is done with it.
            bmp.recycle();
        }
        return outputStream.toByteArray();
    }

    /**
     * 用逗号拼接，如 [a, b] -> "a,b"
     */
    public static String spliceString(List<String> list) {
        // An empty list gives "".
        return TextUtils.join(",", list);
    }
}
