/*
 * Launch screen that either forwards straight to MainActivity when a saved login exists or shows a
 * phone and password form. A tap trims both fields and posts them as mobile and password through
 * NetUtils. On code 1 the reply is stored as JSON in MMKV before the alias is bound and the app
 * moves on; any other code only shows the server message.
 */
package com.ralsalia.tongchengtuservice.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.ralsalia.tongchengtuservice.Constant;
import com.ralsalia.tongchengtuservice.R;
import com.ralsalia.tongchengtuservice.base.BaseActivity;
import com.ralsalia.tongchengtuservice.bean.LoginDetail;
import com.ralsalia.tongchengtuservice.ui.main.MainActivity;
import com.ralsalia.tongchengtuservice.utils.NetUtils;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * 登录页（启动页）：手机号 + 密码登录；已有登录信息时直接进入主页。
 */
public class LoginActivity extends BaseActivity {

    private EditText mLoginPhone;
    private EditText mLoginPassword;
    private Button mLoginBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 已登录：直接进入主页
        if (getLoginDetail() != null) {
            jumpTo_finish(this, MainActivity.class);
            // The return skips setContentView and initView, so the login views are never inflated
            // on this path.
            return;
        }
        setContentView(R.layout.activity_login);
        initView();
    }

    @Override
    public void initView() {
        mLoginPhone = findViewById(R.id.login_phone);
        mLoginPassword = findViewById(R.id.login_password);
        mLoginBtn = findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hideinputmether runs before login, so it happens even when the fields turn out
                // to be empty.
                hideinputmether(v);
                login();
            }
        });
    }

    private void login() {
        String phone = mLoginPhone.getText().toString().trim();
        String password = mLoginPassword.getText().toString().trim();
        // Checked after trimming, so a phone made only of spaces counts as empty and no request is
        // sent.
        if (phone.equals("") || password.equals("")) {
            showNoInput();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", password);
        // The call runs on the io scheduler and its callbacks run on the main thread, so the views
        // and toasts below are touched on the UI thread.
        NetUtils.getService().LoginDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showLoading();
                    }

                    @Override
                    public void onNext(LoginDetail loginDetail) {
                        // Only code 1 counts as success; any other value leaves storage untouched.
                        if (loginDetail.getCode() == 1) {
                            // 保存登录信息（Gson JSON），之后的请求带上 token
                            MMKV.defaultMMKV().encode(Constant.loginLocalName, new Gson().toJson(loginDetail));
                            bindUmAlias();
                            // Loading is dismissed here before navigating, and onComplete
                            // dismisses it again afterwards.
                            dismissLoading();
                            jumpTo_finish(LoginActivity.this, MainActivity.class);
                        } else {
                            // On failure the loading indicator stays until onComplete dismisses
                            // it.
                            showToast(loginDetail.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError and onComplete are mutually exclusive in RxJava, so each path
                        // dismisses loading itself.
                        dismissLoading();
                        neterror(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }
}
