/*
 * Runs the launch screen. It waits one second, then logs in again with the saved account and
 * password when a cached user and a saved password exist; otherwise it opens LoginActivity. A
 * successful login caches the user and requests order counts. When the counts arrive they are
 * cached and MainActivity opens, while a failure at either step falls back to LoginActivity. Every
 * route finishes this activity.
 */
package com.zalvebex.store.main;

import com.zalvebex.store.order.manger.ac.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zalvebex.store.R;
import com.zalvebex.store.login.ac.LoginActivity;
import com.zalvebex.store.util.CacheManager;
import com.zalvebex.store.util.LocalManager;
import com.zalvebex.store.util.T;
import com.jalviren.androidutils.UIHandler;
import com.jalviren.androidutils.window.ToastHelper;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.ServerUrlMapping;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.OrderAPI;
import com.uc56.core.API.shop.UserAPI;
import com.uc56.core.API.shop.resp.OrderCountResp;
import com.uc56.core.API.shop.resp.UserLoginResp;
import com.uc56.core.utils.UrlManager;

public class AppStartActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // 启动流程
        startLogin();

        // These run after startLogin has only scheduled its work, so they are in place before the
        // delayed runnable fires a second later.
        UIHandler.init();
        ToastHelper.init();
    }

    private void startLogin() {
        // Shows the active host as a toast whenever it differs from the first entry of
        // UrlManager.host.
        String host = ServerUrlMapping.getHost();
        String pdHost = UrlManager.host[0];
        // 非正式环境时提示当前服务器地址
        if (!pdHost.equals(host)) {
            T.showShort(context, host);
        }

        // Created on the main thread during onCreate, so the runnable runs on that thread after
        // 1000 ms.
        Handler handler=new Handler();
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                // Auto-login needs both a cached user and a non-empty saved password; the saved
                // account number is sent without being checked.
                if (CacheManager.UserInfo.get()!=null && !TextUtils.isEmpty(LocalManager.getInstance(context).getShareString("password"))) {//登录
                    // the saved password is already in the form the server takes
                    UserAPI.getInstance(context).login(
                            LocalManager.getInstance(context).getShareString("account_no"),
                            LocalManager.getInstance(context).getShareString("password"),
                            loginListener);
                }else {//进入登录页面
                    startActivity(new Intent(AppStartActivity.this, LoginActivity.class));
                    finish();
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    public APIListener<UserLoginResp> loginListener = new APIListener<UserLoginResp>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onFail(ApiException e) {
            startActivity(new Intent(AppStartActivity.this, LoginActivity.class));
            finish();
        }

        @Override
        public void onComplate(UserLoginResp data) {
            // Asks for order counts and caches the returned user; MainActivity opens only after
            // the counts also arrive in orderListener.
            OrderAPI.getInstance(context).getOrderCountNew(orderListener);
            CacheManager.UserInfo.set(data.getInfo().getUser());
        }
    };
    public APIListener<OrderCountResp> orderListener = new APIListener<OrderCountResp>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplate(OrderCountResp data) {
            // Order counts are cached before MainActivity starts, so that screen can read them.
            CacheManager.OrderInfo.set(data.getInfo());
            startActivity(new Intent(AppStartActivity.this, MainActivity.class));
            finish();
        }

        @Override
        public void onFail(ApiException e) {
            // the API layer has shown the error; the login screen lets the user try again
            startActivity(new Intent(AppStartActivity.this, LoginActivity.class));
            finish();
        }

    };

}
