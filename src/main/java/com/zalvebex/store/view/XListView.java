/*
 * Builds its header and footer in code during construction and drives both from its own touch and
 * scroll handling. The header is a zero-height container whose height follows the pull, reduced by
 * PULL_RATIO. On release it either holds at refreshHeight while refreshing or collapses to 0. The
 * refreshing and loading flags keep one refresh and one load in flight until the owner calls
 * stopRefresh or stopLoadMore, and no load starts during a refresh. The view is its own scroll
 * listener and forwards every event to the listener callers set.
 */
package com.zalvebex.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-to-refresh header at position 0 and a load-more footer after the rows.
 * Pulling the header down past its height and letting go calls onRefresh; tapping the footer or
 * scrolling to the end of the list calls onLoadMore (only while pull-load is enabled). The header
 * and footer are not selectable, so onItemClick only reports data rows (position 1 and up).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Example: a 180 px finger drag grows the header by 100 px.
	 */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener listener;
	private OnScrollListener userScrollListener;

	private LinearLayout headerContent;
	private TextView headerHint;
	private TextView headerTime;
	/**
	 * 60 dp in pixels, the header height a pull must reach to trigger a refresh; the footer's
	 * minimum height is two thirds of it.
	 */
	private int refreshHeight;
	private TextView footerView;

	/**
	 * -1 means no gesture is being tracked; downY is where the current gesture began.
	 */
	private float lastY = -1;
	private float downY;
	private int touchSlop;
	/**
	 * Set once a pull has begun; from then on the whole gesture drives the header, even after it
	 * is pushed back to 0.
	 */
	private boolean pulling = false;
	private boolean pullRefreshEnable = true;
	private boolean pullLoadEnable = false;
	private boolean refreshing = false;
	private boolean loading = false;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				context.getResources().getDisplayMetrics());

		LinearLayout header = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerHint.setGravity(Gravity.CENTER);
		headerTime = new TextView(context);
		headerTime.setGravity(Gravity.CENTER);
		headerTime.setVisibility(View.GONE);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		// Height 0 hides the header until a pull resizes headerContent through its layout params.
		header.addView(headerContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so the header never acts as a clickable row, and data rows start at
		// adapter position 1.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerView = new TextView(context);
		footerView.setText("加载更多");
		footerView.setGravity(Gravity.CENTER);
		// Example: with refreshHeight at 60 px, the footer is at least 40 px tall.
		footerView.setMinHeight(refreshHeight * 2 / 3);
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		// The base class's listener is this view itself; the setOnScrollListener override below
		// only records the caller's listener.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
		// Disabling also ends any refresh display; enabling changes nothing visible until the next
		// pull.
		if (!enable) {
			refreshing = false;
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Any load in progress is forgotten and the footer text reset, whether the feature is
		// being enabled or disabled.
		loading = false;
		footerView.setText("加载更多");
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最近更新：" + time);
		headerTime.setVisibility(View.VISIBLE);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		// The header collapses at once, without animation.
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerView.setText("加载更多");
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		// Negative heights, which come from pushing the pull back up, are clamped to 0.
		lp.height = Math.max(0, height);
		headerContent.setLayoutParams(lp);
	}

	private void startRefresh() {
		refreshing = true;
		headerHint.setText("正在刷新...");
		// The header stays open at refreshHeight until stopRefresh is called.
		setHeaderHeight(refreshHeight);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Guards against duplicate loads from footer taps and end-of-list scrolls while one is
		// pending or a refresh runs.
		if (!pullLoadEnable || loading || refreshing) {
			return;
		}
		loading = true;
		footerView.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			downY = lastY;
			break;
		case MotionEvent.ACTION_MOVE:
			// If the list never saw this gesture's ACTION_DOWN, tracking starts from the first
			// move instead.
			if (lastY == -1) {
				lastY = ev.getRawY();
				downY = lastY;
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// A pull begins only at the top of the list, and only once the finger has moved more
			// than touchSlop below where it started.
			if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
					&& (pulling || lastY - downY > touchSlop)) {
				// Example: a move with dy 140 px adds 77 px (140 / 1.8, truncated), and an upward
				// move gives a negative dy that shrinks the header.
				setHeaderHeight(getHeaderHeight() + (int) (dy / PULL_RATIO));
				headerHint.setText(getHeaderHeight() >= refreshHeight ? "松开刷新数据" : "下拉刷新");
				pulling = true;
				// Consuming the move keeps ListView from scrolling its rows while the header is
				// being pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			// A release at or past refreshHeight starts a refresh; a shorter pull springs back to
			// 0.
			if (pullRefreshEnable && !refreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() >= refreshHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (pulling) {
				// The list saw no moves of this gesture: cancel it so the lift is not taken for a tap.
				pulling = false;
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Storing the listener instead of passing it to super keeps this view as the list's only
		// real scroll listener.
		userScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when scrolling stops with at least one data row present and the footer, the last
		// adapter position, on screen. Example: 10 rows plus header and footer make 12 positions,
		// so the last visible position must be 11.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
