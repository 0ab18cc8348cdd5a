/*
 * Shows the store web page in an HtmlWebViewExt and supports file uploads from that page. The web
 * view passes each pending upload callback and camera URI to this activity through a listener.
 * onActivityResult later answers that callback with the picked file or the captured image. Back
 * moves through the page history first and asks before ending the process only when there is none.
 */
package com.zalvebex.store.main.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.util.BlueToothInfo;
import com.jalviren.android.views.HtmlWebView.HtmlWebView;
import com.jalviren.android.views.HtmlWebView.HtmlWebViewExt;
import com.tencent.android.tpush.XGPushManager;
import com.uc56.core.utils.UrlManager;

public class StoreTabActivity extends BaseActivity {

    private HtmlWebViewExt mHtmlWebViewExt;
    /**
     * This holds the page's pending upload callback, or null when no upload is waiting.
     * mCapturedImageURI is where a camera capture is written.
     */
    private ValueCallback<Uri> mUploadMessage;
    private Uri mCapturedImageURI = null;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tv_toptitle);
        title.setText("店铺");
        mHtmlWebViewExt = (HtmlWebViewExt) findViewById(R.id.htmlWebViewExt);
        mHtmlWebViewExt.setUploadMessageReceive(new HtmlWebView.OnUploadMessageReceive() {
            @Override
            public void UploadMessage(ValueCallback<Uri> uploadMsg, Uri CapturedImageURI) {
                mUploadMessage = uploadMsg;
                mCapturedImageURI = CapturedImageURI;
            }
        });
        mHtmlWebViewExt.loadUrl(UrlManager.URL_STORE);
    }

    @Override
    public void onBackPressed() {

        if (mHtmlWebViewExt.canGoBack()) {
            mHtmlWebViewExt.goBack();
        } else {
            new AlertDialog.Builder(this, R.style.AppTheme_Dialog)
                    .setTitle("提示")
                    .setMessage("退出本程序您将无法收到订单提醒，确认退出吗")
                    .setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            XGPushManager.unregisterPush(getApplicationContext());
                            BlueToothInfo.CleanOrder(StoreTabActivity.this);
                            BlueToothInfo.cleanMac(StoreTabActivity.this);
                            System.exit(0);
                        }
                    })
                    .setNegativeButton("否", null).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only file-selection results are handled. Without a pending callback there is nobody to
        // answer, so the result is dropped.
        if (requestCode == HtmlWebView.FILE_SELECT_CODE) {
            if (null == mUploadMessage)
                return;

            Uri result = null;
            // A cancelled pick still passes null, so the page's upload request completes. A null
            // intent, or one without data, means the camera wrote to mCapturedImageURI.
            if (resultCode != RESULT_OK) {
                result = null;
            } else {
                // If reading the intent throws, result stays null and is still delivered.
                try {
                    if (intent == null || intent.getData() == null) {
                        result = mCapturedImageURI;
                    } else {
                        result = intent.getData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mUploadMessage.onReceiveValue(result);// 这个方法很重要，没有这个h5无法上传图片
            // Clearing the callback means each upload request is answered once. Later results are
            // ignored until the web view hands over a new callback.
            mUploadMessage = null;
        }
    }
}
