package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/**
 * Stand-in for the Umeng push SDK's UmengMessageHandler (com.umeng.message): gets each pushed
 * message (PushAgent.deliverMessage). The base behaviour does nothing; the app overrides it.
 */
public class UmengMessageHandler {

    public void handleMessage(Context context, UMessage msg) {
    }
}
