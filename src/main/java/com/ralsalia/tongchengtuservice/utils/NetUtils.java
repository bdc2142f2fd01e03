/*
 * Hands out one Retrofit ApiService built on an OkHttp client with OkInterceptor, RxJava2 call
 * adapting and MyGsonConverterFactory. getService builds it lazily and rebuilds it only when the
 * base URL it reads differs from the one the cached service was built with.
 */
package com.ralsalia.tongchengtuservice.utils;

import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.base.BaseApplication;
import com.ralsalia.tongchengtuservice.helper.ApiService;
import com.ralsalia.tongchengtuservice.helper.MyGsonConverterFactory;
import com.ralsalia.tongchengtuservice.helper.OkInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求入口：缓存一个 ApiService
 */
public class NetUtils {

    private static ApiService apiService;
    private static String serviceUrl;

    /**
     * 服务器地址取系统属性 server.address，没有时取 R.string.server_address；
     * 地址变了（例如测试换了服务器）才重新创建
     */
    public static synchronized ApiService getService() {
        // The system property wins over the string resource, so setting server.address points
        // every later request at another server.
        String baseUrl = System.getProperty("server.address",
                BaseApplication.getInstance().getString(R.string.server_address));
        // Example: the first call builds for the resource address; once server.address is set to
        // another URL, the next call sees it differ from serviceUrl and builds a new service.
        // Retrofit rejects a base URL that does not end in "/".
        if (apiService == null || !baseUrl.equals(serviceUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new OkInterceptor())
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(MyGsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
            serviceUrl = baseUrl;
        }
        return apiService;
    }
}
