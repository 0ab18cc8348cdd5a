/*
 * Wraps an HtmlWebView and its progress bar in one inflated layout and passes loading, back
 * navigation and the file-chooser receiver straight to the inner view. If either id is missing
 * from the layout, construction fails on the cast or on a null reference.
 */
package com.jalviren.android.views.HtmlWebView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zalvebex.store.R;

/** An HtmlWebView (R.id.htmlwebview) with a progress bar (R.id.progress) over it, from R.layout.view_webview. */
public class HtmlWebViewExt extends FrameLayout {

	private HtmlWebView webView;

	public HtmlWebViewExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true makes this FrameLayout the parent, so the findViewById calls below
		// find the inflated children.
		LayoutInflater.from(context).inflate(R.layout.view_webview, this, true);
		webView = (HtmlWebView) findViewById(R.id.htmlwebview);
		// Linking the bar here means every load made through this wrapper shows its progress.
		webView.setProgressBar((ProgressBar) findViewById(R.id.progress));
	}

	public void setUploadMessageReceive(HtmlWebView.OnUploadMessageReceive receive) {
		webView.setUploadMessageReceive(receive);
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}
}
