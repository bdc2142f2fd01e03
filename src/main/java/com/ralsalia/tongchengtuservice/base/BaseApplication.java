/*
 * Process-wide Application that keeps a static reference to itself and, in onCreate, sets up
 * logging, MMKV storage, Fresco, Umeng push and Bugly. It also turns incoming push payloads into
 * forced logouts. _init runs first in onCreate, so getInstance and Constant.AndroidId are set
 * before the push handler or anything else reads them. The push handler compares a pushed device
 * id with Constant.AndroidId and, on the main thread, calls logout and opens DialogActivity.
 * logout is also reached from MyGsonResponseBodyConverter when the server answers with code 999;
 * it drops the push alias, clears MMKV and restarts the task at LoginActivity.
 */
package com.ralsalia.tongchengtuservice.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.ralsalia.tongchengtuservice.Constant;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.helper.IWeChatHelper;
import com.ralsalia.tongchengtuservice.ui.LoginActivity;
import com.ralsalia.tongchengtuservice.ui.main.DialogActivity;
import com.ralsalia.tongchengtuservice.utils.utils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.Map;

public class BaseApplication extends Application {

    private IWeChatHelper iWeChatHelper;
    /**
     * Assigned in _init from onCreate and null before that, so getInstance must not be used before
     * the Application has been created.
     */
    private static BaseApplication baseApplication;
    /**
     * Filled asynchronously by the register callback below; logout removes the push alias only
     * once this is non-null.
     */
    public String UmDeviceToken;

    public static BaseApplication getInstance() {
        return baseApplication;
    }

    private void _init() {

        baseApplication = this;
        // Cached device id that type 1 push payloads are compared against, and that OkInterceptor
        // sends as the IMEI header when there is no token.
        Constant.AndroidId = utils.getAndroidId();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _init();
        Logger.addLogAdapter(new AndroidLogAdapter());
        MMKV.initialize(this);
        Fresco.initialize(this);


        // Umeng is configured here, before the PushAgent below is obtained and registered.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");
        //获取消息推送代理
        PushAgent mPushAgent = PushAgent.getInstance(this);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回deviceToken
                UmDeviceToken = deviceToken;

                Logger.d("---注册成功");
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.d("---注册失败" + s1);

            }
        });

        // Installs the payload handler and the click handler on the same PushAgent singleton that
        // was registered above.
        initMsgListener();
        Beta.upgradeDialogLayoutId = R.layout.dialog_update;

        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APPID", false);
    }

    private void initMsgListener() {
        //设置消息Handler
        PushAgent mPushAgent = PushAgent.getInstance(this);
        UmengMessageHandler umengMessageHandler = new UmengMessageHandler() {

            @SuppressLint("CheckResult")
            @Override
            public void handleMessage(Context context, UMessage umsg) {
                super.handleMessage(context, umsg);
                try {
                    // Only payloads with a custom string are handled; plain notifications stop
                    // here after the default handling above.
                    if (umsg.custom == null) {
                        return;
                    }
                    // The custom payload must be a JSON object with an int type and a string
                    // value; non-JSON text or a missing key throws, and the catch below swallows
                    // it.
                    final JsonObject jsonObject = new JsonParser().parse(umsg.custom).getAsJsonObject();
                    int type = jsonObject.get("type").getAsInt();


                    // Type 1 carries the device id of the newest login. For example, a value of
                    // abc against a local id of xyz means another device logged in, so this one is
                    // logged out; a matching id is ignored.
                    if (type == 1) {
                        String androidId = jsonObject.get("value").getAsString();

                        if (!androidId.equals(Constant.AndroidId)) {
                            // Posted to the main looper so that logout and startActivity run on
                            // the UI thread, whatever thread handleMessage is called on.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a logged-in user is logged out, so repeated pushes
                                    // after a logout do nothing.
                                    if (utils.getLoginDetail() != null) {
                                        //清掉当前的loginDetail及另一些信息
                                        BaseApplication.getInstance().logout();

                                        //dialog消息框
                                        Intent intent = new Intent(getInstance(), DialogActivity.class);
                                        // NEW_TASK is required because the activity is started
                                        // from the Application context rather than from an
                                        // Activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("title", "账号在其他设备登录，请重新登录");
                                        startActivity(intent);
                                    }
                                }
                            });


                        }
                    } else if (type == 2) {
                        // Type 2 is a server-forced logout with no device check; its value string
                        // becomes the dialog title.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (utils.getLoginDetail() != null) {
                                    //清掉当前的loginDetail及另一些信息
                                    BaseApplication.getInstance().logout();

                                    //dialog消息框
                                    Intent intent = new Intent(getInstance(), DialogActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("title", jsonObject.get("value").getAsString());
                                    startActivity(intent);
                                }
                            }
                        });


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mPushAgent.setMessageHandler(umengMessageHandler);

        //设置点击事件处理
        mPushAgent.setNotificationClickHandler(umengNotificationClickHandler);
    }

    /**
     * Click handler that keeps the push library's default app-launch behaviour.
     */
    UmengNotificationClickHandler umengNotificationClickHandler = new UmengNotificationClickHandler() {

        @Override
        public void launchApp(Context context, UMessage message) {
            super.launchApp(context, message);

            for (Map.Entry<String, String> entry : message.extra.entrySet()) {
                entry.getKey();
                entry.getValue();
            }
        }
    };


    public void showToast(final String msg) {

        // Posts to the main looper so a toast can be requested from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void exitApplication() {
        // Ends the current process at once, without finishing activities first.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void logout() {


        // Removing the alias needs both a registered device token and a current login detail;
        // otherwise this step is skipped.
        if (getInstance().UmDeviceToken != null) {
            if (utils.getLoginDetail() != null) {
                PushAgent mPushAgent = PushAgent.getInstance(this);
                // The alias is the run id as text under alias type run; the callback only logs the
                // result.
                mPushAgent.deleteAlias(String.valueOf(utils.getLoginDetail().getData().getRun_id()),
                        "run", new UTrack.ICallBack() {
                            @Override
                            public void onMessage(boolean b, String s) {
                                Logger.d("删除别名" + s);
                            }

                        });
            }
        }

        // Storage is wiped only when a login entry exists. clearAll removes every key, after which
        // NAVIGATION_KEY is written back as false.
        if (MMKV.defaultMMKV().contains(Constant.loginLocalName)) {
            MMKV.defaultMMKV().remove(Constant.loginLocalName);

            MMKV.defaultMMKV().clearAll();
            MMKV.defaultMMKV().putBoolean(Constant.NAVIGATION_KEY, false);
        }

        Intent intent = new Intent(getInstance(), LoginActivity.class);
        ComponentName componentName = intent.getComponent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // makeRestartActivityTask builds an intent that clears the task and starts LoginActivity
        // as its new root, so the back stack is dropped.
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        startActivity(mainIntent);
    }

    /**
     * Only one listener is kept; each call replaces the previous one.
     */
    public void setIWeChatHelper(IWeChatHelper iWeChatHelper) {
        this.iWeChatHelper = iWeChatHelper;
    }

    public IWeChatHelper getIWeChatHelper() {
        return iWeChatHelper;
    }

}
