/*
 * Uploads a local file to Alibaba Cloud OSS using the endpoint, bucket and key pair from an
 * OSSConfigBean's data, and returns the public URL of the new object. Each uploadfile call builds
 * its own client, uploads under a fresh random name that keeps the file's extension, then builds
 * the URL and adds the endpoint's port when it has one.
 */
package com.ralsalia.tongchengtuservice.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.ralsalia.tongchengtuservice.bean.OSSConfigBean;

import java.net.URI;
import java.util.UUID;

/**
 * 阿里云 OSS 上传，配置来自 common/upload
 */
public class OSSUtils {

    private final OSSConfigBean.DataBean config;

    public OSSUtils(OSSConfigBean ossConfigBean) {
        this.config = ossConfigBean.getData();
    }

    /**
     * 同步上传一个本地文件（在 io 线程调用），返回上传后文件的地址；失败时抛出异常
     */
    public String uploadfile(String path, Context context) throws ClientException, ServiceException {
        OSSCredentialProvider credentialProvider =
                new OSSPlainTextAKSKCredentialProvider(config.getAccessKeyId(), config.getAccessKeySecret());
        URI endpoint = URI.create(config.getEndpoint());
        ClientConfiguration conf = new ClientConfiguration();
        // 端点的主机被当成 IP 地址时，SDK 用这个值作 Host 请求头（不设则上传失败）
        conf.setIpWithHeader(endpoint.getHost());
        OSS oss = new OSSClient(context.getApplicationContext(), config.getEndpoint(), credentialProvider, conf);
        // 新的对象名：images/ 目录下，UUID 加原文件的扩展名
        String objectKey = "images/" + UUID.randomUUID().toString().replace("-", "") + extension(path);
        PutObjectRequest request = new PutObjectRequest(config.getBucket(), objectKey, path);
        // Blocks until the upload ends; a failure throws here, so no URL is built.
        oss.putObject(request);
        String url = oss.presignPublicObjectURL(config.getBucket(), objectKey);
        // presignPublicObjectURL 不带端口，端点有端口时补上
        if (endpoint.getPort() != -1) {
            url = url.replaceFirst("^(\\w+://[^/]+)", "$1:" + endpoint.getPort());
        }
        return url;
    }

    private static String extension(String path) {
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        // Example: "/sdcard/a.jpg" gives ".jpg"; "/sdcard/dir.v2/file" gives "" because the last
        // dot comes before the last slash; a path with no dot also gives "".
        return dot > slash ? path.substring(dot) : "";
    }
}
