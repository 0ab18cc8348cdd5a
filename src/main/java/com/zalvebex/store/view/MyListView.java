/*
 * Adds nothing to MeasureListView beyond the inflation constructor, so layouts that name it get
 * the same full-height measuring.
 */
package com.zalvebex.store.view;

import android.content.Context;
import android.util.AttributeSet;

/** The older screens' name for MeasureListView: a list showing all its rows inside a ScrollView. */
public class MyListView extends MeasureListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
