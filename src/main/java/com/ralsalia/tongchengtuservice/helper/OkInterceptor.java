/*
 * OkHttp interceptor that adds one identity header to every request passing through it, then sends
 * the request on.
 */
package com.ralsalia.tongchengtuservice.helper;

import com.ralsalia.tongchengtuservice.Constant;
import com.ralsalia.tongchengtuservice.utils.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkInterceptor implements Interceptor {
    /*有token时添加Authorization请求头，否则添加IMEI请求头*/
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();

        String token = utils.getToken();

        // A non-null token goes into Authorization unchanged, with no scheme prefix. Otherwise
        // Constant.AndroidId is sent as IMEI, and OkHttp's addHeader rejects a null value, so
        // AndroidId must already be set.
        if (token != null) {
            return chain.proceed(request.newBuilder().addHeader("Authorization", token).build());
        } else {
            return chain.proceed(request.newBuilder().addHeader("IMEI", Constant.AndroidId).build());

        }
    }
}
