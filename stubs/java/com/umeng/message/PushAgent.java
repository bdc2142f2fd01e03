package com.umeng.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.message.entity.UMessage;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng push SDK's PushAgent (com.umeng.message): a local push service, one per
 * process. register() answers with a device token made from this device's ANDROID_ID; aliases are
 * kept per alias type; deliverMessage() hands a pushed message to the message handler as the
 * service would. Answers to callbacks are posted to the main thread.
 */
public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private final Map<String, String> aliases = new HashMap<>();
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    private PushAgent(Context context) {
        this.context = context;
    }

    /**
     * The agent of this process (of this application: a new application object, as a test
     * makes, gets a new agent).
     */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new PushAgent(app);
        }
        return instance;
    }

    /**
     * Registers this device; the callback gets the device token on the main thread.
     */
    public void register(final IUmengRegisterCallback callback) {
        final String token = makeDeviceToken();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }

    /** Called by every screen on start; the local service keeps no statistics. */
    public void onAppStart() {
    }

    public void addAlias(final String alias, final String aliasType, final UTrack.ICallBack callBack) {
        synchronized (this) {
            aliases.put(aliasType, alias);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(true, "alias " + alias + " added for " + aliasType);
            }
        });
    }

    public void deleteAlias(final String alias, final String aliasType, final UTrack.ICallBack callBack) {
        synchronized (this) {
            if (alias != null && alias.equals(aliases.get(aliasType))) {
                aliases.remove(aliasType);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onMessage(true, "alias " + alias + " deleted for " + aliasType);
            }
        });
    }

    /** The alias kept for the type, null if none. */
    public synchronized String getAlias(String aliasType) {
        return aliases.get(aliasType);
    }

    public synchronized void setMessageHandler(UmengMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    private synchronized UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public synchronized void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
        this.notificationClickHandler = notificationClickHandler;
    }

    public synchronized UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /**
     * Delivers a pushed message as the service does: the message handler gets it, on the calling
     * thread (the service's own thread, not the main thread).
     */
    public void deliverMessage(UMessage message) {
        UmengMessageHandler handler = getMessageHandler();
        if (handler != null) {
            handler.handleMessage(context, message);
        }
    }

    @SuppressLint("HardwareIds")
    private String makeDeviceToken() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + (androidId == null ? "" : androidId);
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.substring(0, 44);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
