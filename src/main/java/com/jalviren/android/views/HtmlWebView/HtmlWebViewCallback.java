/*
 * Callback contract for a web view's page events: load start and finish, load errors, a retry
 * after network errors, and a boolean decision on overriding URL loading.
 */
package com.jalviren.android.views.HtmlWebView;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface HtmlWebViewCallback {
	
	public void onPageStarted(WebView view, String url, Bitmap favicon);
	
	public void onPageFinished(WebView view, String url);
	
	public void onNetworkErrorRetry(WebView view,String url);
	
	public boolean shouldOverrideUrlLoading(WebView view, String url) ;

    public void onReceivedError(WebView wv, int errorCode, String description, String failingUrl);
}
