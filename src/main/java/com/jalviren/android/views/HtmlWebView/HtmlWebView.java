/*
 * Shows store pages in a WebView that sends the app's saved session cookies and reports loading to
 * the rest of the app. Every loadUrl and every in-page http(s) navigation first copies the saved
 * cookies into CookieManager. Page start and finish send the ACTION_OPEN_LOADING and
 * ACTION_CLOSE_LOADING broadcasts. A page's file request, on any Android version, goes through
 * openChooser, which hands the callback to the registered OnUploadMessageReceive and then starts
 * the chooser. setUploadMessageReceive must be called before a page asks for a file, or no chooser
 * opens.
 */
package com.jalviren.android.views.HtmlWebView;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalviren.android.commons.KancartReceiverManager;
import com.jalviren.android.commons.utils.StaticCookieUtil;

import java.util.Map;

/**
 * A WebView for the store pages: JavaScript on, the saved session cookies copied into the
 * CookieManager before each load, loading broadcasts on page start and finish, and file inputs
 * answered by a chooser (gallery or camera) that the hosting Activity receives as request 2888.
 */
public class HtmlWebView extends WebView {

	/** Request code of the file chooser; the hosting Activity's onActivityResult answers it. */
	public static final int FILE_SELECT_CODE = 2888;

	/**
	 * Receives the page's file callback and the Uri the camera writes to, before the chooser starts.
	 * The Activity passes the chosen Uri (or the camera Uri, or null) to uploadMsg once.
	 */
	public interface OnUploadMessageReceive {
		/**
		 * Called just before startActivityForResult, so the receiver already holds both values
		 * when the Activity result arrives.
		 */
		void UploadMessage(ValueCallback<Uri> uploadMsg, Uri capturedImageUri);
	}

	/**
	 * Null until setUploadMessageReceive is called; while it is null, openChooser declines every
	 * file request.
	 */
	private OnUploadMessageReceive uploadMessageReceive;
	/**
	 * Set by HtmlWebViewExt. When it is null, onProgressChanged does nothing beyond the default.
	 */
	private ProgressBar progressBar;

	public HtmlWebView(Context context) {
		super(context);
		init();
	}

	public HtmlWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Both constructors run this, so a WebView made in code and one inflated from a layout get the
	 * same settings and clients.
	 */
	private void init() {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Cookie acceptance is a setting of the process-wide CookieManager, so it applies to every
		// WebView in the app.
		CookieManager.getInstance().setAcceptCookie(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The opening and closing broadcasts bracket each page load, so a listener can
				// show and hide a loading view.
				KancartReceiverManager.sendBroadcast(getContext(), KancartReceiverManager.Action.ACTION_OPEN_LOADING);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				KancartReceiverManager.sendBroadcast(getContext(), KancartReceiverManager.Action.ACTION_CLOSE_LOADING);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets the WebView load the http(s) URL itself, after the cookies
				// are set for that URL. The check is case-sensitive, so "HTTP:" goes to the
				// external-app branch.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					syncCookies(url);
					return false;
				}
				// tel:, mailto: and the like go to the apps that handle them.
				try {
					getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					// When no app handles the scheme, the link is dropped. True is still returned,
					// so the WebView does not try to load it.
					e.printStackTrace();
				}
				return true;
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// For example, progress 40 shows the bar at 40; progress 100 hides it until the
				// next load reports less.
				if (progressBar != null) {
					progressBar.setProgress(newProgress);
					progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
				}
			}

			// Android 5.0 and later.
			@Override
			public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				String[] types = fileChooserParams != null ? fileChooserParams.getAcceptTypes() : null;
				String type = types != null && types.length > 0 ? types[0] : null;
				// Adapts openChooser's single-Uri callback to the array WebView expects: a Uri
				// becomes a one-element array and null stays null. Returning false tells WebView
				// that the request was not taken.
				return openChooser(new ValueCallback<Uri>() {
					@Override
					public void onReceiveValue(Uri value) {
						filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
					}
				}, type);
			}

			// Android 3.0 to 4.0.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
				// When openChooser declines, the callback is answered with null at once, so the
				// page's file input is not left waiting.
				if (!openChooser(uploadMsg, acceptType)) {
					uploadMsg.onReceiveValue(null);
				}
			}

			// Android 4.1 to 4.4.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				// capture is ignored. The camera is offered whenever a MediaStore entry can be
				// made.
				openFileChooser(uploadMsg, acceptType);
			}
		});
	}

	public void setUploadMessageReceive(OnUploadMessageReceive receive) {
		uploadMessageReceive = receive;
	}

	/** The bar shows the page's load progress and hides at 100. */
	public void setProgressBar(ProgressBar bar) {
		progressBar = bar;
	}

	@Override
	public void loadUrl(String url) {
		// Cookies go in before super.loadUrl, so the first request of the page already carries
		// them.
		syncCookies(url);
		super.loadUrl(url);
	}

	/**
	 * Copies the saved session cookies (name -> value) into the WebView's cookies for url's host,
	 * with path "/" as the server sets them, so the page's own requests carry them too.
	 */
	private void syncCookies(String url) {
		// An empty map returns early and leaves the cookies already in CookieManager as they are.
		Map<String, String> cookies = StaticCookieUtil.getStaticCookie(getContext());
		if (cookies.isEmpty()) {
			return;
		}
		CookieManager cookieManager = CookieManager.getInstance();
		for (Map.Entry<String, String> cookie : cookies.entrySet()) {
			// For example, a saved {sid=abc} gives setCookie(url, "sid=abc; path=/"), which
			// replaces a cookie of the same name on that host and path. Values are set as stored,
			// without encoding.
			cookieManager.setCookie(url, cookie.getKey() + "=" + cookie.getValue() + "; path=/");
		}
		// flush writes the cookies to persistent storage, so they outlast the process.
		cookieManager.flush();
	}

	/**
	 * Hands callback and a camera Uri to the receiver and starts a chooser of gallery and camera.
	 * False (callback untouched) when there is no receiver or no Activity to answer.
	 */
	private boolean openChooser(ValueCallback<Uri> callback, String acceptType) {
		Context context = getContext();
		// startActivityForResult needs an Activity context. A view created with any other context
		// declines here and leaves the callback to its caller.
		if (uploadMessageReceive == null || !(context instanceof Activity)) {
			return false;
		}
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.addCategory(Intent.CATEGORY_OPENABLE);
		// A null or empty accept type falls back to images; a type such as "image/png" is passed
		// through as it is.
		pick.setType(TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);
		Intent chooser = Intent.createChooser(pick, "选择图片");
		Uri cameraUri = newCameraUri();
		if (cameraUri != null) {
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			// The camera capture is added as an extra entry in the same chooser, so the user picks
			// gallery or camera in one dialog.
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[] { camera });
		}
		// The receiver is told first, because the result can only be routed once it holds the
		// callback and the camera Uri. A null cameraUri means the camera was not offered.
		uploadMessageReceive.UploadMessage(callback, cameraUri);
		((Activity) context).startActivityForResult(chooser, FILE_SELECT_CODE);
		return true;
	}

	/** A new MediaStore image entry for the camera to write; null if none can be made. */
	private Uri newCameraUri() {
		try {
			ContentValues values = new ContentValues();
			// The millisecond timestamp, as in upload_<millis>.jpg, keeps the names of separate
			// picks apart.
			values.put(MediaStore.Images.Media.DISPLAY_NAME, "upload_" + System.currentTimeMillis() + ".jpg");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				// Kept out of the gallery; the system removes unpublished entries after a while.
				values.put(MediaStore.MediaColumns.IS_PENDING, 1);
			}
			// Any exception from the insert yields null, and openChooser then offers the gallery
			// only.
			return getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
