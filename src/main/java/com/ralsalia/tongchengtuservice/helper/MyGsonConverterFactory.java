/*
 * Retrofit converter factory that, for every response type, builds a converter pairing one shared
 * Gson with that type's adapter.
 */
package com.ralsalia.tongchengtuservice.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 把响应交给 MyGsonResponseBodyConverter（先解密再按 Gson 解析）；请求都是表单，不需要请求体转换
 */
public class MyGsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory(new Gson());
    }

    private MyGsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A TypeAdapter is looked up for each requested type. requestBodyConverter is not
        // overridden, so the base Factory returns null and Retrofit consults other factories for
        // request bodies.
        return new MyGsonResponseBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }
}
