/*
 * Changes the user's password. On a click, it reads and trims the three fields and checks them in
 * order: the old password is given, both new entries are given, they match, and the new one
 * differs from the old. It then sends both passwords, encrypted, through UserAPI.changepwd. On
 * success, the listener saves the encrypted new password in local storage under "password"; on
 * failure, it shows the server's error message.
 */
package com.zalvebex.store.person.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.util.LocalManager;
import com.zalvebex.store.util.T;
import com.jalviren.androidutils.AES;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.BaseResp;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.UserAPI;

import java.security.InvalidKeyException;

public class ChangePassWordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_topback;
    private TextView tv_toptitle;
    private EditText ed_oldpassword, ed_newpassword, ed_newpasswordagain;
    private Button bt_surepassword;
    /**
     * These are kept as fields because the listener reads newpassword after the request returns,
     * using the value from the latest click.
     */
    private String oldpassword = "", newpassword = "", newpasswordagain = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepassword);
        initView();
    }

    private void initView() {
        iv_topback = (ImageView) findViewById(R.id.iv_topback);
        iv_topback.setVisibility(View.VISIBLE);
        iv_topback.setOnClickListener(this);
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("");

        bt_surepassword = (Button) findViewById(R.id.bt_surepassword);
        bt_surepassword.setOnClickListener(this);

        ed_oldpassword = (EditText) findViewById(R.id.ed_oldpassword);
        ed_newpassword = (EditText) findViewById(R.id.ed_newpassword);
        ed_newpasswordagain = (EditText) findViewById(R.id.ed_newpasswordagain);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topback:
                finish();
                break;
            case R.id.bt_surepassword:
                oldpassword = ed_oldpassword.getText().toString().trim();
                newpassword = ed_newpassword.getText().toString().trim();
                newpasswordagain = ed_newpasswordagain.getText().toString().trim();

                if(TextUtils.isEmpty(oldpassword)){
                    T.showShort(context,"请输入当前密码");
                    ed_oldpassword.requestFocus();
                }else if (TextUtils.isEmpty(newpassword) | TextUtils.isEmpty(newpasswordagain)) {
                    T.showShort(context, "");
                } else if (!newpassword.equals(newpasswordagain)) {
                    T.showShort(context, "确认新密码两次输入是否相同");
                } else if (newpassword.equals(oldpassword)) {
                    T.showShort(context, "新密码不能原密码相同");
                } else {
                    try {
                        // If encryption throws InvalidKeyException, the stack trace is printed and
                        // no request is sent.
                        UserAPI.getInstance(context).changepwd(AES.encrypt(oldpassword, ""), AES.encrypt(newpassword, ""), listener);
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    }
                }
        }

    }

    public APIListener<BaseResp> listener = new APIListener<BaseResp>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onFail(ApiException e) {
            // The message shown comes from the error response carried by the exception.
            T.showShort(context, e.getBaseResp().getErrmsg());
        }

        @Override
        public void onComplate(BaseResp t) {
            T.showShort(context, "");
            try {
                // The encrypted password is saved only after the server confirms the change, so a
                // failed request leaves the stored value as it was.
                LocalManager.getInstance(context).setShare("password", AES.encrypt(newpassword, ""));
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            }
        }

    };
}
