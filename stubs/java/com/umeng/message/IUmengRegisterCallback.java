package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's IUmengRegisterCallback (com.umeng.message): the answer to
 * PushAgent.register().
 */
public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
