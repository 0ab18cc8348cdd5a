/*
 * Hosts a web page whose title, address and optional loading overlay come from the launching
 * Intent's "title", "url" and "loading" extras. Other components open or close the overlay, or ask
 * the screen to go back, through KancartReceiverManager broadcasts that are registered in onCreate
 * and unregistered in onDestroy. The web view hands this activity a pending upload callback and a
 * captured image URI. onActivityResult later resolves the chosen image, saves a 500-size
 * thumbnail, and answers that callback once with the thumbnail's file URI.
 */
package com.zalvebex.store.shop.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.order.manger.ac.BaseActivity;
import com.zalvebex.store.main.DeliveryActivity;
import com.zalvebex.store.util.ImageUtil;
import com.jalviren.android.commons.KancartReceiverManager;
import com.jalviren.android.views.HtmlWebView.HtmlWebView;
import com.jalviren.android.views.HtmlWebView.HtmlWebViewExt;

import java.io.File;

public class WebActivity extends BaseActivity {

	//文件选择Intent请求码
	private static final int FILE_SELECT_CODE = 2888;

	private Intent mIntent;
	private String title;
	private String url;
	private boolean isLoading;

	private HtmlWebViewExt mHtmlWebViewExt;

	private TextView titleTV;

	private Dialog dialog;

	/**
	 * Pending upload callback supplied by the web view; it is answered and cleared in
	 * onActivityResult so one request is never answered twice.
	 */
	private ValueCallback<Uri> mUploadMessage;

	/**
	 * Used as the picked image when the result is RESULT_OK but comes back with no Intent.
	 */
	private Uri mCapturedImageURI = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);

		// Receivers are registered before the view is built, so an open or close broadcast sent
		// during page load is not missed.
		registerReceivers();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the thumbnails saved under ImageUtil.imagePath by onActivityResult.
		ImageUtil.cleanCustomCache(ImageUtil.imagePath);

		KancartReceiverManager.unregisterReceiver(context, closeLoadingReceiver);
		KancartReceiverManager.unregisterReceiver(context, openLoadingReceiver);
		KancartReceiverManager.unregisterReceiver(context, backReceiver);
	}

	private void registerReceivers()
	{
		KancartReceiverManager.registerReceiver(context, KancartReceiverManager.Action.ACTION_CLOSE_LOADING, closeLoadingReceiver);
		KancartReceiverManager.registerReceiver(context, KancartReceiverManager.Action.ACTION_OPEN_LOADING, openLoadingReceiver);
		KancartReceiverManager.registerReceiver(context, KancartReceiverManager.Action.ACTION_BACK, backReceiver);
	}

	private void initView()
	{
		mIntent = getIntent();

		title = mIntent.getStringExtra("title");
		url = mIntent.getStringExtra("url");
		isLoading = mIntent.getBooleanExtra("loading", false);

		titleTV = (TextView) findViewById(R.id.tv_toptitle);

		mHtmlWebViewExt = (HtmlWebViewExt) findViewById(R.id.htmlWebViewExt);
		mHtmlWebViewExt.setUploadMessageReceive(new HtmlWebView.OnUploadMessageReceive() {
			@Override
			public void UploadMessage(ValueCallback<Uri> uploadMsg, Uri imageUri) {
				mUploadMessage = uploadMsg;
				mCapturedImageURI = imageUri;
			}
		});

		if(isLoading)
		{
			initDialog();
		}

		if(title != null)
		{
			titleTV.setText(title);

			// This one title never shows a web page: the screen hands over to DeliveryActivity and
			// finishes itself.
			if("扫描打印".equals(title))
			{
				Intent intent = new Intent(this, DeliveryActivity.class);
				startActivity(intent);
				finish();
			}
		}

		if(url != null)
		{
			mHtmlWebViewExt.loadUrl(url);
		}


	}

	private BroadcastReceiver closeLoadingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// dialog is null until the first initDialog call, so a close broadcast that arrives
			// before any open is a no-op.
			if(dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
	};

	private BroadcastReceiver openLoadingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initDialog();
		}
	};

	private BroadcastReceiver backReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The back broadcast closes the screen only when the title is "充值"; for every other
			// title it is ignored.
			if("充值".equals(title))
			{
				finish();
			}
		}
	};

	private void initDialog()
	{
		// The dialog is built once and reused by every open broadcast; it is not cancelable, so
		// back presses and outside taps never hide it and only the close receiver does.
		if(dialog == null) {
			dialog = new AlertDialog.Builder(context, R.style.AppTheme_Dialog).create();
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.show();
		// The loading layout is applied after show(), replacing the content the AlertDialog
		// installs when it is first shown.
		dialog.setContentView(R.layout.view_loadingdialog);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		switch(requestCode)
		{
			case FILE_SELECT_CODE:
				if(mUploadMessage != null)
				{
					Uri result = null;
					// A cancelled or failed pick leaves result null.
					if(resultCode != Activity.RESULT_OK) {
						result = null;
					}else {
						try {
							if (intent == null) {
								result = mCapturedImageURI;
							} else {
								result = intent.getData();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					Uri uri = null;

					try {
						// Any failure while making or saving the thumbnail is caught, leaving uri
						// null, so the callback is still answered below.
						uri = Uri.fromFile(new File(ImageUtil.saveImage(ImageUtil.imagePath, ImageUtil.getThumbnail(result, 500, this))));
					} catch (Exception e) {
						e.printStackTrace();
					}

					mUploadMessage.onReceiveValue(uri);
					// Cleared so a later result cannot reuse a callback that was already answered.
					mUploadMessage = null;
				}

				break;
		}

	}
}
