/*
 * Login screen that checks the account and password fields, sends the password in encrypted form,
 * and opens the main screen once login and a follow-up order-count request both succeed. Login
 * success caches the user, saves a phone number, and keeps the credentials when the checkbox is
 * ticked; they refill the fields next time. Order-count success caches the counts and is the only
 * path that leaves this screen. An update check runs on create and again when login fails with
 * code 4100. A run of quick taps on the logo switches the server host in a fixed rotation.
 */
package com.zalvebex.store.login.ac;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.main.MainActivity;
import com.zalvebex.store.shop.tab.WebActivity;
import com.zalvebex.store.util.CacheManager;
import com.zalvebex.store.util.LocalManager;
import com.zalvebex.store.util.T;
import com.zalvebex.store.util.UpdateManager;
import com.jalviren.androidutils.AES;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.ServerUrlMapping;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.OrderAPI;
import com.uc56.core.API.shop.UserAPI;
import com.uc56.core.API.shop.resp.OrderCountResp;
import com.uc56.core.API.shop.resp.UserLoginResp;
import com.uc56.core.utils.UrlManager;

import java.security.InvalidKeyException;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mImageViewLogo;
    private EditText et_name;
    private EditText et_pwd;
    private String account_no, password;
    private CheckBox checkBox;
    /**
     * count and lastTime track the run of quick logo taps.
     */
    private int count = 0;
    private long lastTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        UpdateManager.getInstance(context).checkUpdateInfo(false);
    }

    private void initView(){
        ((TextView)findViewById(R.id.tv_toptitle)).setText("");
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mImageViewLogo = (ImageView) findViewById(R.id.iv_logo);
        checkBox = (CheckBox) findViewById(R.id.checkBox1);
        BitmapFactory.decodeResource(getResources(),
                R.drawable.splash);
        // Five quick taps on the logo cycle through the server hosts
        mImageViewLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap within 500 ms of the previous one adds one; a slower tap resets the
                // count to zero. The first tap only sets lastTime, so the switch fires on the
                // sixth quick tap in a row, when count reaches 5.
                if((System.currentTimeMillis()-lastTime)<500){
                    count++;
                    if(count>4){
                        // The rotation is host[0] to index 1, host[1] to 2, host[2] to 3, and any
                        // other host, host[3] included, back to 0.
                        if(ServerUrlMapping.getHost().equals(UrlManager.host[0])){
                            UrlManager.changeUrl(context,1);
                        }else if(ServerUrlMapping.getHost().equals(UrlManager.host[1])){
                            UrlManager.changeUrl(context,2);
                        }else if(ServerUrlMapping.getHost().equals(UrlManager.host[2])){
                            UrlManager.changeUrl(context,3);
                        }else{
                            UrlManager.changeUrl(context,0);
                        }
                        count = 0;
                        // The toast reads the host from ServerUrlMapping after changeUrl has run.
                        T.showShort(context, ServerUrlMapping.getHost());
                    }
                }else{
                    count = 0;
                }
                lastTime = System.currentTimeMillis();
            }
        });

        et_name = (EditText) findViewById(R.id.et_name);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        findViewById(R.id.bt_sure_login).setOnClickListener(this);
        findViewById(R.id.textview1).setOnClickListener(this);
        findViewById(R.id.textview2).setOnClickListener(this);

        // These fields are filled only from values saved after a login with the checkbox ticked.
        if(!TextUtils.isEmpty(LocalManager.getInstance(context).getShareString("account_no"))){
            et_name.setText(LocalManager.getInstance(context).getShareString("account_no"));
        }
        if(!TextUtils.isEmpty(LocalManager.getInstance(context).getShareString("password"))){
            et_pwd.setText(LocalManager.getInstance(context).getShareString("password"));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview1:
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("url", UrlManager.URL_FORGET_PASSWORD);
                startActivity(intent);
                break;
            case R.id.textview2:
                startActivity(new Intent(context, Register1Activity.class));
                break;
            case R.id.bt_sure_login:
                account_no = et_name.getText().toString().trim();
                // Both values are trimmed, so leading and trailing spaces never reach the server.
                password = et_pwd.getText().toString().trim();

                // The account is checked before the password, and each check returns early, so at
                // most one message is shown.
                if (TextUtils.isEmpty(account_no)) {
                    T.showShort(context, "\u8bf7\u8f93\u5165\u7528\u6237\u540d");
                    et_name.requestFocus();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    T.showShort(context, "");
                    et_pwd.requestFocus();
                    return;
                }
                try {
                    // The saved password is kept in the form the server takes, so a refilled one left
                    // as it is goes as it is.
                    password = password.equals(LocalManager.getInstance(context).getShareString("password")) ? password : AES.encrypt(password, "");
                    // Login runs through loginListener; nothing after this call waits for the
                    // result.
                    UserAPI.getInstance(context).login(account_no, password, loginListener);
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public APIListener<UserLoginResp> loginListener = new APIListener<UserLoginResp>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplate(UserLoginResp t) {
            // The order-count request is sent first. Navigation happens only in orderListener's
            // success callback, so this screen stays open until that request succeeds.
            OrderAPI.getInstance(context).getOrderCountNew(orderListener);
            CacheManager.UserInfo.set(t.getInfo().getUser());
            LocalManager.getInstance(context).setShare("hotmobil", t.getInfo().getMobile());
            // The saved password is the value sent to the server, which is the encrypted form
            // unless the refilled one was left unchanged. An unticked box leaves any earlier saved
            // values as they were.
            if(checkBox.isChecked()){
                LocalManager.getInstance(context).setShare("account_no", account_no);
                LocalManager.getInstance(context).setShare("password", password);
            }

        }

        @Override
        public void onFail(ApiException e) {
            if (e.getBaseResp() != null) {
                // Code 4100 is compared as a string and starts an update check instead of showing
                // the server's message.
                if ("4100".equals(e.getBaseResp().getCode())) {
                    UpdateManager.getInstance(context).checkUpdateInfo(false);
                } else {
                    T.showShort(context, e.getBaseResp().getErrmsg());
                }
            } else {
                // When there is no server response, the exception message is shown, or a fixed
                // message if that is null.
                if (e.getMessage() != null) {
                    T.showShort(context, e.getMessage());
                } else {
                    T.showShort(context, "\u94fe\u63a5\u4e0d\u5230\u670d\u52a1\u5668");
                }
            }
        }
    };

    public APIListener<OrderCountResp> orderListener = new APIListener<OrderCountResp>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onComplate(OrderCountResp t) {
            // The counts are cached before MainActivity starts, and finish removes this screen
            // from the back stack.
            CacheManager.OrderInfo.set(t.getInfo());
            startActivity(new Intent(context, MainActivity.class));
            finish();
        }

        @Override
        public void onFail(ApiException e) {
        }
    };

}
