package com.umeng.message;

/**
 * Stand-in for the Umeng push SDK's UTrack (com.umeng.message); only its ICallBack, the answer to
 * PushAgent's alias calls, is used.
 */
public class UTrack {

    private UTrack() {
    }

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
