/*
 * Serves as an abstract base for the app's activities, adding status-bar and keyboard setup,
 * location tracking, hand-off to map apps for navigation, loading and toast feedback, and screen
 * navigation helpers. On creation it checks that a location provider is enabled and asks for
 * location permission. Only when permission is granted does it build a location client that
 * reports to this activity once a minute; onStart and onStop resume and pause that client, and
 * onDestroy releases it. Each successful fix is stored in aMapLocation and, when a login exists,
 * uploaded to the server; openmap later reads the stored fix as the route origin.
 */
package com.ralsalia.tongchengtuservice.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.BottomMenu;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.bean.LoginDetail;
import com.ralsalia.tongchengtuservice.bean.StringBean;
import com.ralsalia.tongchengtuservice.bean.VerifyBean;
import com.ralsalia.tongchengtuservice.utils.NetUtils;
import com.ralsalia.tongchengtuservice.utils.mapUtils;
import com.ralsalia.tongchengtuservice.utils.utils;
import com.ralsalia.tongchengtuservice.widget.CutomShareDialog;
import com.ralsalia.tongchengtuservice.widget.LoadingDialogView;
import com.ralsalia.tongchengtuservice.widget.VerifyBtnView;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * The activity registers itself as the location listener, so onLocationChanged below receives
 * every fix from the client it creates.
 */
public abstract class BaseActivity extends SupportActivity implements AMapLocationListener {

    /**
     * Created lazily inside the permission callback, so it stays null if no provider is enabled or
     * permission is denied; every lifecycle use checks for null first.
     */
    private AMapLocationClient aMapLocationClient;
    /**
     * Holds the last fix whose error code was 0; it is null until the first successful fix, which
     * openmap treats as having no current position.
     */
    private AMapLocation aMapLocation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Status-bar styling and the soft-input mode are applied before super.onCreate;
        // ADJUST_RESIZE shrinks the window when the keyboard opens instead of panning it.
        StatusBarUtil.setColor(this, utils.getColor(R.color.transparent), 0);
        StatusBarUtil.setLightMode(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        // Runs on every creation of any subclass; the null guard in the permission callback keeps
        // one client per activity instance.
        requestLocationPermission();
        PushAgent.getInstance(this).onAppStart();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Skips when the client was never created or is already running; the first start happens
        // inside the permission callback, so this branch only restarts updates after onStop.
        if (aMapLocationClient!=null&&!aMapLocationClient.isStarted()){
            aMapLocationClient.startLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here means no fixes, and therefore no uploads, arrive while the activity is not
        // visible.
        if (aMapLocationClient!=null){
            aMapLocationClient.stopLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The client is released before super.onDestroy runs.
        if (aMapLocationClient!=null){
            aMapLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void initView() {
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void handler() {
    }


    /**
     * Offers navigation from the stored fix to the given destination through whichever of three
     * supported map apps are installed. Labels are added in a fixed order, so with only the second
     * and third apps installed the menu has two items at positions 0 and 1; the click handler
     * therefore switches on the label text rather than the position.
     */
    public void openmap(final double dlat, final double dlon, final String dname){
        List<String> stringList=new ArrayList<>();
        if (mapUtils.isBaiduMapInstalled()){
            stringList.add("百度地图");
        }
        if (mapUtils.isGdMapInstalled()){
            stringList.add("高德地图");
        }
        if (mapUtils.isTencentMapInstalled()){
            stringList.add("腾讯地图");
        }
        // The installed-app check comes before the location check, so a user with no map app sees
        // the install hint even when no fix exists yet.
        if (stringList.size()==0){
            showToast("未找到第三方地图应用，请安装后重试\r\n暂只支持:百度地图,高德地图,腾讯地图");
            return;
        }
        if (aMapLocation==null){
            showToast("无法获取当前位置");
            return;
        }
        // The dialog style is a static global: it is switched for this menu and set back to the
        // material style right after show, so other dialogs keep that style.
        DialogSettings.style=DialogSettings.STYLE.STYLE_KONGZUE;
        BottomMenu bottomMenu=BottomMenu.build(BaseActivity.this);
        bottomMenu.setMenuTextList(stringList);
        bottomMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onClick(String s, int position) {
                switch (s){
                    case "百度地图":
                        // Origin latitude, longitude and address are read from the stored fix at
                        // click time, not when the menu was built.
                        mapUtils.openBaiDuNavi(BaseActivity.this,aMapLocation.getLatitude(),aMapLocation.getLongitude(),aMapLocation.getAddress(),dlat,dlon,dname);
                        break;
                    case "高德地图":
                        mapUtils.openGaoDeNavi(BaseActivity.this,aMapLocation.getLatitude(),aMapLocation.getLongitude(),aMapLocation.getAddress(),dlat,dlon,dname);
                        break;
                    case "腾讯地图":
                        mapUtils.openTencentMap(BaseActivity.this,aMapLocation.getLatitude(),aMapLocation.getLongitude(),aMapLocation.getAddress(),dlat,dlon,dname);
                        break;
                    default:
                        break;
                }
            }
        });
        bottomMenu.show();
        DialogSettings.style=DialogSettings.STYLE.STYLE_MATERIAL;
        Logger.d("调试：打开地图");
    }


    /**
     * Returns null until location permission has been granted and the client created.
     */
    public AMapLocationClient getMapLocationClient(){
        return aMapLocationClient;
    }

    /**
     * Sends a VIEW intent with type text/html and the BROWSABLE category; any exception, such as
     * no activity matching the intent, is caught and its message shown as a toast.
     */
    public void openBrowser(String url){
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setDataAndType(content_url,"text/html");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            showToast(e.getMessage());
        }
    }

    public void bindUmAlias(){
        // Does nothing until the application holds a push device token and a login detail exists;
        // the user's run_id is then bound as a push alias of type run, and the callback result is
        // only logged.
        if (BaseApplication.getInstance().UmDeviceToken!=null&&getLoginDetail()!=null){
            PushAgent.getInstance(this).addAlias(String.valueOf(getLoginDetail().getData().getRun_id()), "run",
                    new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                    Logger.d(s);
                }
            });
        }
    }

    /**
     * Reused loading dialog, created on the first showLoading call and kept for the activity's
     * lifetime.
     */
    LoadingDialogView dialogView;

    public void showLoading(){
        // Only the main thread may touch the dialog; calls from other threads just log a warning.
        if (Thread.currentThread()==Looper.getMainLooper().getThread()){
            if (dialogView==null){
                dialogView=new LoadingDialogView();
            }
            try {
                // These state checks stop a second show while the fragment is already added,
                // visible or being removed, so repeated calls keep one dialog; exceptions thrown
                // while showing are only printed.
                if (!dialogView.isAdded()&&!dialogView.isVisible()&&!dialogView.isRemoving()){
                    dialogView.show(getSupportFragmentManager(),"1");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            Logger.w("非主线程尝试操作提示框");
        }
    }

    public void dismissLoading(){
        if (Thread.currentThread()==Looper.getMainLooper().getThread()){
            if (dialogView!=null){
                try {
                    // Dismiss is attempted whenever the dialog exists, even if it was never shown;
                    // any failure is only printed.
                    dialogView.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else {
            Logger.w("非主线程尝试操作提示框");
        }
    }

    /**
     * Fills the invite-code line of the share dialog with a label prefix, or hides that line when
     * inviteCode is null.
     */
    public void showshare(String inviteCode,String title,String description,String shareurl){
        CutomShareDialog cutomShareDialog=new CutomShareDialog(BaseActivity.this,title,description,shareurl);
        TextView textView=cutomShareDialog.getShareView().findViewById(R.id.share_inviteCode);
        if (inviteCode!=null){
            textView.setText("邀请码:"+inviteCode);
        }else {
            textView.setVisibility(View.GONE);
        }
        cutomShareDialog.show();
    }

    /**
     * Requests a verification code for the phone, sending the type as its decimal string. An
     * invalid number resets the button and shows a toast before any request; a network error also
     * resets the button, while a successful reply leaves the button as the caller set it.
     */
    public void getVerIfyHeadler(String phone, int type, final VerifyBtnView mGetVerifyRegister){
        if (!utils.isPhoneNumber(phone)){
            mGetVerifyRegister.resetbtn();
            showToast(getString(R.string.toastphone));
            return;
        }
        HashMap<String,String> stringMap=new HashMap<>();
        stringMap.put("mobile",phone);
        stringMap.put("identity",String.valueOf(type));
        // The request runs on the IO scheduler and callbacks arrive on the main thread, so the
        // button reset and toast touch the UI from the right thread.
        NetUtils.getService().getVerify(stringMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VerifyBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(VerifyBean verifyBean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mGetVerifyRegister.resetbtn();
                        neterror(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks for CALL_PHONE on every call; when granted it dials at once with ACTION_CALL and a tel:
     * URI built from phoneNum, otherwise it shows the no-permission toast.
     */
    @SuppressLint("CheckResult")
    public void callPhone(String phoneNum) {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intentPhone = new Intent(Intent.ACTION_CALL);
                            intentPhone.setData(Uri.parse("tel:" + phoneNum));
                            startActivity(intentPhone);
                        } else {
                           showToast(getString(R.string.nopermission));
                        }
                    }
                });
    }


    @SuppressLint("CheckResult")
    private void requestLocationPermission(){
        // Uses the application context to reach the location service; if neither the GPS nor the
        // network provider is enabled it shows a toast and returns without asking for permission,
        // so no client is created for this activity.
        LocationManager mLocationManager=(LocationManager)BaseApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        if(!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER )&&!mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
           showToast("位置功能未打开，请打开后重试");
           return;
        }
        RxPermissions rxPermissions = new RxPermissions(this);
        // The callback receives true only when both coarse and fine location are granted.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (aMapLocationClient==null){
                                aMapLocationClient=new AMapLocationClient(BaseActivity.this);
                                AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
                                // An interval of 60 * 1000 ms gives one fix per minute, and each
                                // successful fix triggers one upload.
                                aMapLocationClientOption.setInterval(60 * 1000);
                                aMapLocationClient.setLocationOption(aMapLocationClientOption);
                                aMapLocationClient.setLocationListener(BaseActivity.this);
                                aMapLocationClient.startLocation();
                            }
                        } else {
                            showToast(getString(R.string.getlocationfail));
                        }
                    }
                });
    }

    /**
     * Prefixes the message with a load-failure label before showing it with the default style.
     */
    public void neterror(String s){
        showToast("加载失败:"+s);
        Logger.d("toast:"+s);
    }


    /**
     * Type 0 falls to the default branch, a plain Toasty toast shown for LENGTH_LONG; each
     * overload logs, so one call logs the text more than once.
     */
    public void showToast(String s){
        showToast(s,0);
        Logger.d("toast:"+s);
    }

    public void showToast(String s,int type){
        showToast(s,type, Toast.LENGTH_LONG);
        Logger.d("toast:"+s);
    }

    /**
     * Type picks the style: 1 and any unlisted value give plain Toasty, 2 success, 3 warning and 4
     * error (the last three with icons), and 5 a standard Toast. Posting through runOnUiThread
     * lets any thread call this, and the toasts use the application context.
     */
    public void showToast(final String s, final int type, final int dration){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type){
                    case 1:
                        Toasty.normal(BaseApplication.getInstance(),s,dration).show();
                        break;
                    case 2:
                        Toasty.success(BaseApplication.getInstance(),s,dration,true).show();
                        break;
                    case 3:
                        Toasty.warning(BaseApplication.getInstance(),s,dration,true).show();
                        break;
                    case 4:
                        Toasty.error(BaseApplication.getInstance(),s,dration,true).show();
                        break;
                    case 5:
                        Toast.makeText(BaseApplication.getInstance(),s,dration).show();
                        break;
                    default:
                        Toasty.normal(BaseApplication.getInstance(),s,dration).show();
                        break;
                }
            }
        });
    }


    public void hideinputmether(View view){
        // The view must be attached to a window, because its window token tells the input method
        // which keyboard to hide.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showNoInput(){
        showToast(getString(R.string.toast_noinput));
    }

    public void jumpTo(Class c){
        // Every jumpTo variant builds the intent from the application context and sets
        // FLAG_ACTIVITY_NEW_TASK, while the start itself still goes through this activity.
        Intent intent = new Intent(BaseApplication.getInstance(), c);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void jumpTo(Class c, Serializable i){
        Intent intent = new Intent(BaseApplication.getInstance(), c);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The target reads the Serializable under the key params.
        intent.putExtra("params",i);
        startActivity(intent);
    }

    public void jumpTo(Class c, Bundle b){
        Intent intent=new Intent(BaseApplication.getInstance(),c);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses the same params key but stores a Bundle, so the target must read the extra with the
        // matching type.
        intent.putExtra("params",b);
        startActivity(intent);
    }
    /**
     * Starts the target, then finishes act, which may be an activity other than this one.
     */
    public void jumpTo_finish(AppCompatActivity act, Class c){
        Intent intent = new Intent(BaseApplication.getInstance(), c);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        act.finish();
    }

    public void jumpTo_ReCreate(Class c){
        Intent intent=new Intent(BaseApplication.getInstance(),c);
        ComponentName cn=intent.getComponent();
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // makeRestartActivityTask clears the current task and starts the target component as its
        // new root, so the existing back stack is dropped.
        Intent mainIntent=Intent.makeRestartActivityTask(cn);
        startActivity(mainIntent);
    }

    public void logout(){
        BaseApplication.getInstance().logout();
    }

    /**
     * Delegates to the utils helper; a null result means nobody is logged in, which turns off both
     * alias binding and location upload.
     */
    public LoginDetail getLoginDetail(){
          return utils.getLoginDetail();
    }

    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation1) {
        Logger.d(aMapLocation1.toStr());
        // Only fixes with error code 0 replace the stored one and get uploaded; failed fixes are
        // just logged and the previous location stays in place.
        if (aMapLocation1.getErrorCode()==0){
            aMapLocation=aMapLocation1;
            uploadLongitudeLatitude(aMapLocation.getLongitude(),aMapLocation.getLatitude());
        }
    }

    private void uploadLongitudeLatitude(double longitude,double latitude){
        // Without a login the fix is still kept locally but is not sent.
        if (getLoginDetail()==null){
            Logger.d("未登录，取消上传位置");
            return;
        }
        HashMap<String,String> stringMap=new HashMap<>();
        // Coordinates are sent as decimal strings from String.valueOf; the server reply and any
        // error are only logged, with no retry.
        stringMap.put("longitude",String.valueOf(longitude));
        stringMap.put("latitude",String.valueOf(latitude));
        NetUtils.getService().runLongitudeLatitude(stringMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StringBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(StringBean stringBean) {
                        Logger.d("上传位置:"+stringBean.getMsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


}
