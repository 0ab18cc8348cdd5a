/*
 * Ties the share action to ShareParamBean as its parameter type, so doAction receives the parsed
 * bean, activity and web view; its body is empty.
 */
package com.jalviren.android.commons.jscallback.actionclass;

import android.app.Activity;

import com.jalviren.android.commons.jscallback.bean.ShareParamBean;
import com.jalviren.android.views.HtmlWebView.HtmlWebView;

public class ShareAction extends JSCallbackAction<ShareParamBean> {

	@Override
	public void doAction(Activity context, ShareParamBean paramBean, HtmlWebView webView) {
	}

}
