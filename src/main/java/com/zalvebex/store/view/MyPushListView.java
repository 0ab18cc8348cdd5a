/*
 * Adapts the one-method OnRefreshListener to XListView's two-method listener, forwarding refreshes
 * and ignoring load-more calls.
 */
package com.zalvebex.store.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The older screens' pull-to-refresh list: an XListView with load-more off and a one-method
 * refresh listener. The header takes position 0.
 */
public class MyPushListView extends XListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyPushListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces any listener set earlier through setXListViewListener.
	 */
	public void setonRefreshListener(final OnRefreshListener l) {
		setXListViewListener(new IXListViewListener() {
			@Override
			public void onRefresh() {
				l.onRefresh();
			}

			@Override
			public void onLoadMore() {
			}
		});
	}

	public void onRefreshComplete() {
		// Collapses the header and clears the refreshing flag so the next pull can start another
		// refresh.
		stopRefresh();
	}
}
