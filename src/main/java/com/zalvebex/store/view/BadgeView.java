/*
 * A plain TextView subclass that adds only the inflation constructor; all display behaviour comes
 * from TextView.
 */
package com.zalvebex.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A small count label (login/ac/MainActivity keeps a field of this type). */
public class BadgeView extends TextView {

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
