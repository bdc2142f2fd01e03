/*
 * Bottom popup whose buttons share a web page link to a WeChat chat or to WeChat Moments through
 * the WeChat open SDK, plus a cancel button. Each shared link carries the title, the description
 * and an app logo thumbnail. Each share button builds its request at tap time from the values
 * passed to the constructor, sends it and closes the popup. show and dismiss dim and restore the
 * host window, which is captured only when the context is an Activity.
 */
package com.ralsalia.tongchengtuservice.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.orhanobut.logger.Logger;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.base.BaseApplication;
import com.ralsalia.tongchengtuservice.utils.utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class CutomShareDialog extends PopupWindow {
    /**
     * Held so the click handlers can decode the logo resource.
     */
    private Context context;
    private Window window;
    private View view;

    public CutomShareDialog(Context context, String title, String description, String url) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.share, null);
        setContentView(view);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.popAnimation);
        // The window is taken from the Activity context. show and dismiss dim and restore it.
        if (context instanceof Activity) {
            window = ((Activity) context).getWindow();
        }
        //微信分享（分享到微信聊天）
        view.findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("微信分享");
                // A fresh API instance is created and registered with the app id on every tap,
                // before the request is sent.
                IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WECHAT_APP_ID");
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;
                // The logo is decoded and converted to bytes for the message thumbnail.
                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
                msg.thumbData = utils.bmpToByteArray(thumb, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                // WXSceneSession sends to a single chat; the other button differs only in using
                // WXSceneTimeline.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                api.sendReq(req);
                // Closes right after sending, and dismiss also restores the window alpha.
                dismiss();
            }
        });
        //微信分享（分享到微信朋友圈）
        view.findViewById(R.id.share_wechatFriends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("微信朋友圈分享");
                IWXAPI api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), "YOUR_WECHAT_APP_ID");
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;
                Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
                msg.thumbData = utils.bmpToByteArray(thumb, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                // WXSceneTimeline posts to Moments instead of to a chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
                dismiss();
            }
        });

        view.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Exposes the inflated share layout to callers.
     */
    public View getShareView() {
        return view;
    }

    /**
     * Sets the window alpha and the dim flag, 0.6 on show and 1 on dismiss, and needs window to be
     * set.
     */
    private void darkenBackground(float alpha) {
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(lp);
    }


    public void show() {
        darkenBackground(0.6f);
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void dismiss() {
        // Undims before closing, so the cancel and share buttons all leave the host window
        // restored.
        darkenBackground(1f);
        super.dismiss();
    }


}
