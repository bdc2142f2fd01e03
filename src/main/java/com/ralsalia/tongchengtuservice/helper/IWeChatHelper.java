/*
 * Callback contract for passing WeChat SDK auth and payment responses to one listener.
 */
package com.ralsalia.tongchengtuservice.helper;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWeChatHelper {

    void OnAuthBaseResp(BaseResp resp) ;

    void OnPayBaseResp(BaseResp resp);
}
