/*
 * Retrofit declarations of the backend's POST endpoints, each returning an RxJava Observable of a
 * response bean or of a raw body. Methods with @FormUrlEncoded send the entries of their map as
 * url-encoded form fields. Methods without it take no parameters and post with no fields.
 * Parameter maps are declared as HashMap or Map, and Retrofit treats both the same. runAlipay and
 * runWeChat return ResponseBody, so their callers receive the raw bytes and must parse them
 * themselves.
 */
package com.ralsalia.tongchengtuservice.helper;

import com.ralsalia.tongchengtuservice.bean.ExplainBean;
import com.ralsalia.tongchengtuservice.bean.ExplainTypeBean;
import com.ralsalia.tongchengtuservice.bean.ForgetBean;
import com.ralsalia.tongchengtuservice.bean.GoodFriendListBean;
import com.ralsalia.tongchengtuservice.bean.InviteConfigDetail;
import com.ralsalia.tongchengtuservice.bean.LoginDetail;
import com.ralsalia.tongchengtuservice.bean.MsgBean;
import com.ralsalia.tongchengtuservice.bean.MyOrderListBean;
import com.ralsalia.tongchengtuservice.bean.NearOrderListBean;
import com.ralsalia.tongchengtuservice.bean.OSSConfigBean;
import com.ralsalia.tongchengtuservice.bean.OrderCommentBean;
import com.ralsalia.tongchengtuservice.bean.OrderDetail;
import com.ralsalia.tongchengtuservice.bean.OrderScoreBean;
import com.ralsalia.tongchengtuservice.bean.ProfitListBean;
import com.ralsalia.tongchengtuservice.bean.RegionBean;
import com.ralsalia.tongchengtuservice.bean.RegisterDetail;
import com.ralsalia.tongchengtuservice.bean.RollBean;
import com.ralsalia.tongchengtuservice.bean.SettingBean;
import com.ralsalia.tongchengtuservice.bean.SigningAddressBean;
import com.ralsalia.tongchengtuservice.bean.SigningBean;
import com.ralsalia.tongchengtuservice.bean.StringBean;
import com.ralsalia.tongchengtuservice.bean.UpdateBean;
import com.ralsalia.tongchengtuservice.bean.UserDetail;
import com.ralsalia.tongchengtuservice.bean.VerifyBean;
import com.ralsalia.tongchengtuservice.bean.WalletDetail;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each returned Observable is cold: the HTTP request is made only when it is subscribed to, and
 * once for every subscription.
 */
public interface ApiService {

    @POST("land/runLogin")
    @FormUrlEncoded
    Observable<LoginDetail> LoginDetail(@FieldMap HashMap<String, String> map);
    /*登录*/

    @POST("common/getExplain")
    @FormUrlEncoded
    Observable<ExplainBean> commonGetExplain(@FieldMap HashMap<String, String> map);
    /*获取说明*/

    @POST("common/getExplainType")
    @FormUrlEncoded
    Observable<ExplainTypeBean> commonGetExplainType(@FieldMap HashMap<String, String> map);
    /*获取说明类型*/


    @POST("common/getSetting")
    Observable<SettingBean> commonGetSetting();
    /*获取设置*/

    @POST("common/getSigningAddress")
    @FormUrlEncoded
    Observable<SigningAddressBean> commonGetSigningAddress(@FieldMap Map<String, String> map);

    @POST("common/roll")
    Observable<RollBean> commonRoll();
    /*获取轮播图配置*/

    @POST("common/upload")
    Observable<OSSConfigBean> commonUpload();
    /*获取阿里云的上传时需要用的配置*/

    @POST("common/version")
    @FormUrlEncoded
    Observable<UpdateBean> commonVersion(@FieldMap Map<String, String> map);
    /*获取更新*/

    @POST("land/runForgotPassword")
    @FormUrlEncoded
    Observable<ForgetBean> forgetPassword(@FieldMap HashMap<String, String> map);
    /*修改密码*/

    @POST("land/aliAccountAuthInfo")
    Observable<StringBean> getAliAccountAuthInfo();

    /**
     * The annotations appear here in the reverse order, which Retrofit treats the same way, so
     * this is an ordinary form-encoded call.
     */
    @FormUrlEncoded
    @POST("common/getRegion")
    Observable<RegionBean> getRegin(@FieldMap HashMap<String, String> map);
    /*获取所有地区*/

    @FormUrlEncoded
    @POST("common/verificationCode")
    Observable<VerifyBean> getVerify(@FieldMap HashMap<String, String> map);
    /*发送验证的短信*/

    @POST("run_order/myOrder")
    @FormUrlEncoded
    Observable<MyOrderListBean> myOrder(@FieldMap HashMap<String, String> map);
    /*我的订单*/

    @POST("run_order/nearbyOrders")
    @FormUrlEncoded
    Observable<NearOrderListBean> nearOrder(@FieldMap HashMap<String, String> map);
    /*附近订单*/

    @POST("land/runAliPay")
    @FormUrlEncoded
    Observable<ResponseBody> runAlipay(@FieldMap HashMap<String, String> map);
    /*阿里登录*/

    @POST("run/aliPay")
    @FormUrlEncoded
    Observable<StringBean> runAlipay_Binding(@FieldMap HashMap<String, String> map);
    /*绑定支付账号*/

    @POST("run/feedback")
    @FormUrlEncoded
    Observable<StringBean> runFeedback(@FieldMap HashMap<String, String> map);
    /*订单反馈*/

    @POST("run/getSigning")
    Observable<SigningBean> runGetSigning();
    /*获取签约信息*/


    @POST("run/goodFriendList")
    @FormUrlEncoded
    Observable<GoodFriendListBean> runGoodsFriendList(@FieldMap HashMap<String, String> map);
    /*好友列表请求*/

    @POST("run/index")
    Observable<UserDetail> runIndex();
    /*个人详情、设置*/

    @POST("run/inviteSetUp")
    Observable<InviteConfigDetail> runInviteSetUp();
    /*请求邀请配置*/

    @POST("run/longitudeLatitude")
    @FormUrlEncoded
    Observable<StringBean> runLongitudeLatitude(@FieldMap Map<String, String> map);
     /*上传用户位置*/


    @POST("run/message")
    @FormUrlEncoded
    Observable<MsgBean> runMessage(@FieldMap HashMap<String, String> map);
    /*我的消息*/


    @POST("run_order/comment")
    @FormUrlEncoded
    Observable<OrderCommentBean> runOrderComment(@FieldMap HashMap<String, String> map);
    /*评价*/

    @POST("run_order/details")
    @FormUrlEncoded
    Observable<OrderDetail> runOrderDetail(@FieldMap HashMap<String, String> map);
    /*订单详情*/

    @POST("run_order/haveInHand")
    @FormUrlEncoded
    Observable<StringBean> runOrderHaveInHand(@FieldMap HashMap<String, String> map);
    /*取货*/

    @POST("run_order/receipt")
    @FormUrlEncoded
    Observable<StringBean> runOrderReceipt(@FieldMap HashMap<String, String> map);
    /*收货*/

    @POST("run_order/score")
    Observable<OrderScoreBean> runOrderScore();
    /*自己的评分*/

    @POST("run_order/setting")
    @FormUrlEncoded
    Observable<StringBean> runOrderSetting(@FieldMap HashMap<String, String> map);
    /*上下线*/

    @POST("run_order/writeOff")
    @FormUrlEncoded
    Observable<StringBean> runOrderWriteOff(@FieldMap HashMap<String, String> map);
    /*核销*/

    @POST("run/password")
    @FormUrlEncoded
    Observable<StringBean> runPassword(@FieldMap HashMap<String, String> map);

    /**
     * Five of the six methods from here through runSigning return the shared StringBean reply
     * type, while runProfit returns ProfitListBean.
     */
    @POST("run/phone")
    @FormUrlEncoded
    Observable<StringBean> runPhone(@FieldMap HashMap<String, String> map);
    /*更改手机号*/

    @POST("run/portrait")
    @FormUrlEncoded
    Observable<StringBean> runPortrait(@FieldMap HashMap<String, String> map);
    /*修改头像*/

    @POST("run/profile")
    @FormUrlEncoded
    Observable<StringBean> runProfile(@FieldMap HashMap<String, String> map);
    /*修改个人详情*/

    @POST("run/profit")
    @FormUrlEncoded
    Observable<ProfitListBean> runProfit(@FieldMap HashMap<String, String> map);
     /*根据类型获取收益列表*/

    @POST("run/setting")
    @FormUrlEncoded
    Observable<StringBean> runSetting(@FieldMap HashMap<String, String> map);
    /*修改设置*/

    @POST("run/signing")
    @FormUrlEncoded
    Observable<StringBean> runSigning(@FieldMap HashMap<String, String> map);

    /**
     * Balance is fetched with form fields, like the withdrawal call after it; both fail before
     * sending if a map entry is null.
     */
    @POST("run_wallet/balance")
    @FormUrlEncoded
    Observable<WalletDetail> runWallet(@FieldMap HashMap<String, String> map);
    /*钱包详情*/


    @POST("run_wallet/cashWithdrawal")
    @FormUrlEncoded
    Observable<StringBean> runWalletCashWithdrawal(@FieldMap HashMap<String, String> map);
    /*提现*/


    @POST("land/runRegister")
    @FormUrlEncoded
    Observable<RegisterDetail> RegisterDetail(@FieldMap HashMap<String, String> map);
    /*注册*/

      @POST("land/runWeChat")
    @FormUrlEncoded
    Observable<ResponseBody> runWeChat(@FieldMap HashMap<String, String> map);
    /*微信登录*/




}
