/*
 * Retrofit converter that decrypts each Base64 AES response body, checks its code field and then
 * lets a Gson TypeAdapter build the result object. A code of 999 calls BaseApplication.logout and
 * aborts the call with a RuntimeException, so the subscriber gets an error instead of a bean. Any
 * decryption failure surfaces as an IllegalStateException from decrypt.
 */
package com.ralsalia.tongchengtuservice.helper;

import Decoder.BASE64Decoder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.ralsalia.tongchengtuservice.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import retrofit2.Converter;

final class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Gson gson;
    private final TypeAdapter<T> adapter;

    MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;

        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {

        // string() reads the whole body in one go; the text must be Base64 of AES output, or
        // decrypt throws.
        String string = decrypt(value.string(), "REPLACE_WITH_KEY");

        // The decrypted text must be a JSON object with an integer code field; otherwise Gson
        // throws before the adapter runs.
        final JsonObject jsonObject = new JsonParser().parse(string).getAsJsonObject();
        int code = jsonObject.get("code").getAsInt();
        // 999 marks an expired login: stored login data is cleared and LoginActivity is started
        // before the call fails.
        if (code == 999) {
            BaseApplication.getInstance().logout();

            throw new RuntimeException("登录信息过期，请重新登录！");
        }
            /*按响应的字符集（默认UTF-8）读取解密后的内容*/

        MediaType contentType = value.contentType();
        // With no content type, UTF-8 is used to read the decrypted bytes back as characters.
        Charset charset = contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(string.getBytes());
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
        JsonReader jsonReader = gson.newJsonReader(inputStreamReader);
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }

    public static String decrypt(String sSrc, String key) {
        byte[] decryptedData = null;

        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES"); // 生成加密解密需要的Key
            // ECB with PKCS5 padding. The key length in bytes selects AES-128, 192 or 256, and any
            // other length fails in init.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            BASE64Decoder decoder = new BASE64Decoder();
            // The Base64 text is decoded to bytes first, then doFinal decrypts it and strips the
            // padding; a wrong key or corrupted input throws here.
            decryptedData = cipher.doFinal(decoder.decodeBuffer(sSrc));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

        // The bytes are turned back into text with the platform default charset.
        return new String(decryptedData);
    }
}
