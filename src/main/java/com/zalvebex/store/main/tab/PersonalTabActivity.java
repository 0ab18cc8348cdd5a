/*
 * Shows the personal-centre screen: store name, mobile number, app version and an update status
 * that a broadcast fills in. Its rows start an update check, open password change or printer
 * binding, call the saved hotline, or log out. Logging out goes through a confirmation dialog to
 * UserAPI.logout. When that call completes, the listener clears cookies, saved values, push
 * registration and the cached user, then opens the login screen and finishes. The back button asks
 * before ending the process.
 */
package com.zalvebex.store.main.tab;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.login.ac.LoginActivity;
import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.person.tab.ChangePassWordActivity;
import com.zalvebex.store.person.tab.PrinterActivity;
import com.zalvebex.store.util.BlueToothInfo;
import com.zalvebex.store.util.CacheManager;
import com.zalvebex.store.util.DialogUtil;
import com.zalvebex.store.util.LocalManager;
import com.zalvebex.store.util.T;
import com.zalvebex.store.util.UpdateManager;
import com.zalvebex.store.view.MyDialog;
import com.jalviren.android.commons.KancartReceiverManager;
import com.jalviren.android.commons.utils.StaticCookieUtil;
import com.jalviren.androidutils.Application;
import com.tencent.android.tpush.XGPushManager;
import com.uc56.core.API.APIListener;
import com.uc56.core.API.BaseResp;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.UserAPI;

public class PersonalTabActivity extends BaseActivity implements View.OnClickListener {

    private TextView nameTV, tv_toptitle, tv_verson_num, tv_phoneNum, tv_verson_state, tv_gnet;
    private Dialog dialog;
    private Dialog callDialog;
    private String hotmobil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        initView();
    }


    /**
     * Reads the cached user, so a user must be set before this screen opens. The update receiver
     * registered here is unregistered in onDestroy.
     */
    @SuppressLint("SimpleDateFormat")
    private void initView() {
        nameTV = (TextView) findViewById(R.id.textview1);
        nameTV.setText(CacheManager.UserInfo.get().getStore().getName());
        tv_toptitle = (TextView) findViewById(R.id.tv_toptitle);
        tv_toptitle.setText("个人中心");
        tv_verson_num = (TextView) findViewById(R.id.tv_verson_num);
        tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
        tv_phoneNum.setText(CacheManager.UserInfo.get().getMobile());
        tv_verson_state = (TextView) findViewById(R.id.tv_verson_state);
        tv_gnet = (TextView) findViewById(R.id.tv_gnet);
        // The underline flag and LinkMovementMethod together make any link text in tv_gnet look
        // clickable and respond to taps.
        tv_gnet.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_verson_num.setText(Application.getAppVersion(context, getPackageName()));
        tv_gnet.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.lin_changepassword).setOnClickListener(this);
        findViewById(R.id.lay_upversion).setOnClickListener(this);
        findViewById(R.id.lin_printe).setOnClickListener(this);
        findViewById(R.id.lin_phone).setOnClickListener(this);
        findViewById(R.id.bt_backlogin).setOnClickListener(this);
        KancartReceiverManager.registerReceiver(context, KancartReceiverManager.Action.ACTION_SYATEM_UPDATE, receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_upversion:
                UpdateManager.getInstance(context).checkUpdateInfo(true);
                break;
            case R.id.lin_changepassword://修改密码
                startActivity(new Intent(this, ChangePassWordActivity.class));
                break;
            case R.id.lin_printe://打印机绑定
                startActivity(new Intent(this, PrinterActivity.class));
                break;
            case R.id.lin_phone://打电话
                // The hotline number is read from shared storage on each tap. After a completed
                // logout it holds an empty string.
                hotmobil = LocalManager.getInstance(context).getShareString("hotmobil");
                callHot(hotmobil);
                break;
            case R.id.bt_backlogin://返回登录
                MyDialog.Builder builder = new MyDialog.Builder(this);
                builder.setTitle("退出").setMessage("是否要退出？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // saveTime is reset before the logout request is sent, so it is
                                // cleared even if the request then fails.
                                LocalManager.getInstance(context).setShare("saveTime", 0);
                                UserAPI.getInstance(context).logout(listener);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The dialog is created on the first tap and reused after that, so builders made
                // on later taps are discarded. The isShowing check stops a second show while it is
                // already open.
                if (dialog == null) {
                    dialog = builder.create();
                }
                if (!dialog.isShowing())
                    dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Only completion does anything. onStart and onFail are empty, so a failed logout leaves the
     * user on this screen with their data in place.
     */
    private APIListener<BaseResp> listener = new APIListener<BaseResp>() {

        @Override
        public void onStart() {

        }

        @Override
        public void onFail(ApiException e) {

        }

        // dialog is not null here, because logout is only started from that dialog's positive
        // button. Clearing the cached user to null means screens that read it need a new login
        // first.
        @Override
        public void onComplate(BaseResp resp) {

            T.showShort(context, "退出登录");
            Intent intent = new Intent(PersonalTabActivity.this, LoginActivity.class);
            startActivity(intent);
            StaticCookieUtil.clear(context);
            LocalManager.getInstance(context).setShare("saveTime", 0);
            LocalManager.getInstance(context).setShare("hotmobil", "");
            XGPushManager.unregisterPush(getApplicationContext());
            CacheManager.UserInfo.set(null);
            finish();
            dialog.dismiss();
        }
    };

    /**
     * An isUpdate extra of "0" shows the new-version text in green. Any other value, including a
     * missing extra, shows the up-to-date text in grey.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("0".equals(intent.getStringExtra("isUpdate"))) {

                tv_verson_state.setText("有最新版本");
                tv_verson_state.setTextColor(getResources().getColor(R.color.green));

            } else {

                tv_verson_state.setText("已是最新版本");
                tv_verson_state.setTextColor(getResources().getColor(R.color.text_gray));

            }
        }
    };

    /**
     * Each call inflates a fresh view and replaces callDialog, so the buttons always close the
     * dialog they belong to. btn1 uses ACTION_CALL, which dials straight away rather than opening
     * the dialer, and this needs the call-phone permission.
     */
    private void callHot(final String phone) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_hotmobil, null);
        callDialog = DialogUtil.build(context).show(view);

        TextView tv1 = (TextView) view.findViewById(R.id.textview1);
        tv1.setText(phone);

        view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri
                        .parse("tel:" + phone));
                startActivity(intentPhone);
                callDialog.dismiss();
            }
        });

        view.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The receiver registered in initView is removed before the base class tears down the
        // activity.
        KancartReceiverManager.unregisterReceiver(context, receiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Confirming removes push registration and clears the stored order and device values, then
        // ends the whole process. Cancelling only closes the dialog.
        new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                .setTitle("提示")
                .setMessage("退出本程序您将无法收到订单提醒，确认退出吗")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XGPushManager.unregisterPush(getApplicationContext());
                        BlueToothInfo.CleanOrder(PersonalTabActivity.this);
                        BlueToothInfo.cleanMac(PersonalTabActivity.this);
                        System.exit(0);
                    }
                })
                .setNegativeButton("否", null).show();

    }
}
