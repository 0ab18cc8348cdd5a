/*
 * Wraps the platform horizontal scroller and derives a scroll state from touch events plus a
 * delayed polling check. Moves during a drag set TOUCH_SCROLL. Lifting the finger starts a check
 * every CHECK_DELAY ms that compares getScrollX with the previous reading. onScrollChanged
 * forwards each offset change while the state is not IDLE.
 */
package com.zalvebex.store.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A HorizontalScrollView that reports how it scrolls: TOUCH_SCROLL while a finger drags it, FLING
 * while it keeps moving after the finger lifts, and IDLE once, when it has come to rest. Each
 * report carries the current horizontal scroll offset. Programmatic scrolls (smoothScrollTo) are
 * not reported. setNoScroll(true) makes it ignore touches.
 */
public class HorizontalScrollView extends android.widget.HorizontalScrollView {

	public enum ScrollType {
		IDLE, TOUCH_SCROLL, FLING
	}

	public interface ScrollViewListener {
		void onScrollChanged(ScrollType scrollType, float scrollX);
	}

	/**
	 * Example: lifted at offset 300, the check 50 ms later sees 420 and reports FLING, and the
	 * next check sees 420 again and reports IDLE.
	 */
	private static final int CHECK_DELAY = 50;

	private ScrollViewListener listener;
	private Handler handler;
	private boolean noScroll = false;
	private ScrollType scrollType = ScrollType.IDLE;
	private int lastScrollX = -1;

	/** Runs after the finger lifts until two checks in a row see the same offset. */
	private final Runnable scrollCheck = new Runnable() {
		@Override
		public void run() {
			int x = getScrollX();
			if (x == lastScrollX) {
				scrollType = ScrollType.IDLE;
				lastScrollX = -1;
				report(ScrollType.IDLE, x);
				return;
			}
			lastScrollX = x;
			scrollType = ScrollType.FLING;
			report(ScrollType.FLING, x);
			schedule();
		}
	};

	public HorizontalScrollView(Context context) {
		super(context);
	}

	public HorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollStateChangedListener(ScrollViewListener listener) {
		this.listener = listener;
	}

	/**
	 * When set, checks are posted on this Handler; otherwise they go to the view's own message
	 * queue.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	private void report(ScrollType type, int x) {
		if (listener != null) {
			listener.onScrollChanged(type, x);
		}
	}

	private void schedule() {
		if (handler != null) {
			handler.postDelayed(scrollCheck, CHECK_DELAY);
		} else {
			postDelayed(scrollCheck, CHECK_DELAY);
		}
	}

	private void unschedule() {
		// Removes the check from both queues, so one posted before the handler changed is
		// cancelled too.
		if (handler != null) {
			handler.removeCallbacks(scrollCheck);
		}
		removeCallbacks(scrollCheck);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With noScroll set, touches are never intercepted, so child views receive them all.
		return !noScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (noScroll) {
			return false;
		}
		switch (ev.getActionMasked()) {
		// Only moves mark a touch scroll; a tap without any move leaves the state IDLE, so no
		// check is scheduled on lift.
		case MotionEvent.ACTION_MOVE:
			// Cancels a check still pending from an earlier fling so it cannot report IDLE in the
			// middle of this drag.
			unschedule();
			scrollType = ScrollType.TOUCH_SCROLL;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Polling starts only if this gesture scrolled, and lastScrollX takes the offset at
			// lift as the first value to compare against.
			if (scrollType != ScrollType.IDLE) {
				unschedule();
				lastScrollX = getScrollX();
				schedule();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Between the lift and the first check the state is still TOUCH_SCROLL, so early fling
		// movement is reported under that type.
		if (scrollType != ScrollType.IDLE) {
			report(scrollType, l);
		}
	}
}
