/*
 * Builds a horizontal, scrollable strip of tab labels with a colored bar under the selected one,
 * and keeps it in step with a NoScrollViewPager. build inflates the layout, lets initLabel create
 * the tabs and bar, shows the view, calls the initView hook and then checkTab. Clicking a tab
 * animates the bar with a TranslateAnimation and sets its real leftMargin when the animation ends.
 * Swiping pages moves the bar directly and scrolls the strip. The noScroll flags on the pager and
 * on the strip let only one of these drive the bar at a time, while checkId, oldId, selectedPager,
 * startPager and sliding carry the selection between the callbacks.
 */
package com.zalvebex.store.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvebex.store.R;
import com.zalvebex.store.view.HorizontalScrollView;
import com.zalvebex.store.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener, HorizontalScrollView.ScrollViewListener {
	protected View view;
	protected Context context;
	protected NoScrollViewPager pager;

	/**
	 * Shows the selected tab's text; changeTextColor copies the full label here.
	 */
	private TextView title;// 上部名字显示
	/**
	 * Index of the tab now marked selected, set by tabBarChange, onPageSelected and checkTab.
	 */
	protected int checkId;
	private HorizontalScrollView horizontalScrollView;
	/**
	 * Parallel to tabIds. tabIds holds 0 to len-1, so an id equals its tab's index.
	 */
	private List<TextView> tabs = new ArrayList<TextView>();
	private ArrayList<Integer> tabIds = new ArrayList<Integer>();
	private ImageView tabBar;

	/**书签的宽度*/
	private int tabBarWidth;

	/**
	 * Drawable resource for the bar; zero gives a plain bar in the selected text color.
	 */
	private int tabBarBackground;

	private int len;// 长度
	private int startLeft;// bar开始的位置
	private int maxScroll;// 最大的滚动距离
	private int intervalWidth;// 间隔距离
	/**
	 * Pixel offset of the running bar animation, read again in onAnimationEnd to commit it.
	 */
	private int animation_move;
	private int margin;// 定位用的边距

	private int startPager = 0;
	/**
	 * Page the bar follows during a swipe; startPager is the last page onPageSelected reported.
	 */
	private int selectedPager = 0;
	/**
	 * True from settling until idle, so onPageSelected leaves oldId alone mid-swipe.
	 */
	private boolean sliding = false;

	private String textCheckColor = "#90c428";
	private String textColor = "#a1a1a1";
	private int textSize = 16;
	private int marginSize = 20;
	private int intervalSize = 25;
	private int tabBarHeight = 3;
	/**
	 * Tab the bar currently rests under; calculate measures moves from here.
	 */
	private int oldId;
	/**
	 * Called by build after setContentView; subclasses assign pager here, which the click and page
	 * callbacks use.
	 */
	public void initView(){};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	/**
	 * 初始化label
	 * 
	 * @param lables
	 */
	private void initLabel(String[] lables) {
		// An empty array fails on the next line, because lables[0] is read.
		len = lables.length;
		title = (TextView) view.findViewById(R.id.tv_toptitle);
		// The title shows at most the first three characters of the first label.
		title.setText(lables[0].substring(0, Math.min(3, lables[0].length())));
		ViewGroup layout2 = (ViewGroup) view.findViewById(R.id.layout2);
		// The first child of layout2 is taken as the strip. The bar is added to layout2 with
		// RelativeLayout params.
		horizontalScrollView = (HorizontalScrollView) layout2.getChildAt(0);
		horizontalScrollView.setOnScrollStateChangedListener(this);
		horizontalScrollView.setHandler(new Handler());

		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout linear = new LinearLayout(context);
		linear.setLayoutParams(linearParams);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		// A single horizontal row holds every tab and spacer.
		horizontalScrollView.addView(linear);

		for (int i = 0; i < len; i++) {
			TextView textView = new TextView(context);
			textView.setTextColor(Color.parseColor(textColor));
			textView.setTextSize(textSize);
			textView.setText(lables[i]);
			textView.setOnClickListener(this);
			textView.setGravity(Gravity.CENTER);
			// onClick reads the tab index back from this tag.
			textView.setTag(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			tabIds.add(i);
			// Only the first tab starts in the selected color with a left margin, and only the
			// last gets a right margin. A single label gets only the left one.
			if (i == 0) {
				checkId = i;
				oldId = i;
				textView.setTextColor(Color.parseColor(textCheckColor));
				params.leftMargin = dp2px(context, marginSize);
			} else if (i == len - 1)
				params.rightMargin = dp2px(context, marginSize);
			textView.setLayoutParams(params);
			// A fixed-width spacer goes before every tab but the first.
			if (i != 0) {
				View interval = new View(context);
				LinearLayout.LayoutParams intervalParams = new LinearLayout.LayoutParams(dp2px(context, intervalSize),
						LinearLayout.LayoutParams.MATCH_PARENT);
				interval.setLayoutParams(intervalParams);
				linear.addView(interval);
			}
			linear.addView(textView);
			tabs.add(textView);
		}

		// Measuring with UNSPECIFIED gives real widths before layout; maxScroll becomes the full
		// content width.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		horizontalScrollView.measure(w, h);
		maxScroll = horizontalScrollView.getMeasuredWidth();
		int selectWidth = tabs.get(0).getMeasuredWidth();

		startLeft = dp2px(context, marginSize);
		// One bar step, for example a 25dp gap at density 2 (50px) plus a 100px first tab gives
		// 150px. Every tab is stepped by this width.
		intervalWidth = dp2px(context, intervalSize) + selectWidth;
		tabBar = new ImageView(context);
		tabBar.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if(tabBarWidth == 0)
			tabBarWidth = selectWidth;
		RelativeLayout.LayoutParams rl;
		if (tabBarBackground != 0) {
			tabBar.setBackgroundResource(tabBarBackground);
			// A drawable background fixes the bar to its minimum width and wraps content.
			tabBarWidth = tabBar.getBackground().getMinimumWidth();
			rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			rl = new RelativeLayout.LayoutParams(tabBarWidth, dp2px(context, tabBarHeight));
			tabBar.setBackgroundColor(Color.parseColor(textCheckColor));
		}
		rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Centers the bar under the first tab. With a 100px tab, a 60px bar gets startLeft+20 and
		// a 140px bar gets startLeft-20.
		if (selectWidth == tabBarWidth)
			rl.leftMargin = startLeft;
		else if (selectWidth > tabBarWidth)
			rl.leftMargin = startLeft + selectWidth / 2 - tabBarWidth / 2;
		else
			rl.leftMargin = startLeft - (tabBarWidth - selectWidth) / 2;
		margin = rl.leftMargin;
		tabBar.setLayoutParams(rl);
		layout2.addView(tabBar);
	}

	/**
	 * Tabs stay disabled until the pager reports idle. The animation only draws the bar shifted,
	 * and onAnimationEnd makes the move real.
	 */
	private void tabBarChange(int checkId) {
		changeTextEnabled(false);
		changeTextColor(checkId);
		animation_move = calculate(checkId);
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.ABSOLUTE, animation_move, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(300);
		translateAnimation.setAnimationListener(animationListener);
		tabBar.startAnimation(translateAnimation);
		// Must come first, because getTextView looks up this.checkId; startLeft then feeds
		// onScrollChanged.
		this.checkId = checkId;
		startLeft = getTextView(this.checkId).getLeft();
	}

	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Adds the animated offset to the layout position, then clears the animation so the
			// offset is not drawn twice.
			int left = tabBar.getLeft() + animation_move;
			moveBar(left);
			tabBar.clearAnimation();
		}
	};

	private int calculate(int index) {
		int move = 0;
		// Tabs between oldId and the target, times one step. From tab 1 to tab 3 with a 150px step
		// this gives 300px.
		int count = index - oldId;
		if (count == 1) {
			move = intervalWidth;
		} else if (count == -1) {
			move = -intervalWidth;
		} else {
			move = intervalWidth * count;
		}
		return move;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		// A click on the tab the bar already sits under does nothing. Locking the pager first
		// keeps the page callbacks from moving the bar while the animation does.
		if ((Integer) v.getTag() != oldId) {
			int tag = (Integer) v.getTag() - tabIds.get(0);
			pager.setNoScroll(true);
			tabBarChange((Integer) v.getTag());
			pager.setCurrentItem(tag);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only user swipes count here. Settling sets sliding and dragging disables tab clicks.
		if (!pager.getNoScroll() && state != ViewPager.SCROLL_STATE_IDLE) {
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				sliding = true;
			} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				changeTextEnabled(false);
			}
		}
		// At idle both locks clear, tabs re-enable, and oldId and selectedPager catch up with the
		// final page. Otherwise the strip is kept from touch scrolling.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			sliding = false;
			pager.setNoScroll(false);
			horizontalScrollView.setNoScroll(false);
			if (!(tabs.get(0).isEnabled())) {
				changeTextEnabled(true);
			}
			selectedPager = startPager;
			oldId = checkId;
			changeTextColor(oldId);
		} else {
			horizontalScrollView.setNoScroll(true);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Skips click-driven moves, resting positions and the last page.
		if (!pager.getNoScroll() && positionOffset != 0 && position != len - 1) {
			int offset = position - selectedPager;
			// Offset 0 means swiping forward from the tracked page, and -1 swiping back, where
			// position is the page to the left. From page 2 back, position is 1 and selectedPager
			// stays 2. Larger jumps only recolor and reset oldId.
			if (offset == 0 || offset == -1) {
				if (offset == 0)
					selectedPager = position;
				else
					selectedPager = position + 1;
				pagerMove(positionOffset, position);
			} else if (offset < -1) {
				selectedPager = position + 1;
				oldId = tabIds.get(position + 1);
				changeTextColor(oldId);
			} else if (offset > 0) {
				selectedPager = position;
				oldId = tabIds.get(position);
				changeTextColor(oldId);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Ignored while a click drives the pager.
		if (!pager.getNoScroll()) {
			startPager = position;
			checkId = tabIds.get(position);
			startLeft = getTextView(checkId).getLeft();
			changeTextColor(checkId);
			if (!sliding) {
				oldId = checkId;
				selectedPager = startPager;
			}
		}
	}

	@Override
	public void onScrollChanged(HorizontalScrollView.ScrollType scrollType, float distance) {
		// While the strip is dragged or flung, the pager is locked and the bar is shifted from
		// startLeft by distance to stay under the tab.
		if (scrollType == HorizontalScrollView.ScrollType.IDLE) {
			pager.setNoScroll(false);
		} else if (scrollType == HorizontalScrollView.ScrollType.TOUCH_SCROLL
				|| scrollType == HorizontalScrollView.ScrollType.FLING) {
			pager.setNoScroll(true);
			moveBar(startLeft - (int) distance);
		}
	}

	/**
	 * 在ViewPager滑动得时候滑动栏的方法
	 * 
	 * @param ration
	 * @param position
	 */
	private void pagerMove(float ration, int position) {
		int screenWidth = getScreenWidth(context);
		int move = 0;
		int singleParam = (int) (intervalWidth * ration);
		// With a strip of 1200px, a screen of 720px and a step of 150px, 480px can scroll: maxNum
		// 3, scrollRemainder 30, nextLeft 4.
		int maxNum = (maxScroll - screenWidth) / intervalWidth;
		int scrollRemainder = (maxScroll - screenWidth) % intervalWidth;
		int nextLeft = maxNum + 1;
		// Checked first, since maxNum and scrollRemainder have no use when the strip is no wider
		// than the screen.
		boolean fitsOnScreen = false;
		if (maxScroll <= screenWidth)
			fitsOnScreen = true;
		// The bar walks freely on the first page or a short strip. For positions 1 to maxNum it
		// holds one step in while the strip scrolls, at nextLeft it covers what scrolling cannot,
		// and past that it walks again. With the numbers above, margin 40, position 5 and ratio
		// 0.5 give 150+40-30+75+150 = 385.
		if (position == 0 || fitsOnScreen) {
			move = intervalWidth * position + margin + singleParam;
		} else if (position > nextLeft) {
			move = intervalWidth + margin - scrollRemainder + singleParam + intervalWidth * (position - nextLeft);
		} else if (position == nextLeft) {
			move = intervalWidth + margin + (int) ((intervalWidth - scrollRemainder) * ration);
		} else {
			move = intervalWidth + margin;
		}
		moveBar(move);
		// Scrolls the strip to one step behind the page, 675px for position 5 at ratio 0.5.
		moveSlider(intervalWidth * (position - 1) + singleParam);
	}

	private void moveBar(int left) {
		// The bar is placed only by leftMargin, and setLayoutParams triggers a new layout.
		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) tabBar.getLayoutParams();
		rl.leftMargin = left;
		tabBar.setLayoutParams(rl);
	}

	private void changeTextEnabled(boolean enabled) {
		for (int i = 0; i < len; i++)
			tabs.get(i).setEnabled(enabled);
	}

	private TextView getTextView(int num) {
		TextView tv = null;
		for (int i = 0; i < len; i++) {
			if (checkId == tabIds.get(i)) {
				tv = tabs.get(i);
				break;
			}
		}
		// Null when no tab matches.
		return tv;
	}

	/**
	 * 修改文字颜色
	 * 
	 * @param num
	 *            映射的表现层
	 */
	private void changeTextColor(int num) {
		TextView tv;
		for (int i = 0; i < len; i++) {
			tv = tabs.get(i);
			if (num == tabIds.get(i)) {
				tv.setTextColor(Color.parseColor(textCheckColor));
				// The guard covers calls made before initLabel assigns title.
				if (title != null)
					title.setText(tv.getText());
			} else {
				tv.setTextColor(Color.parseColor(textColor));
			}
		}
	}

	private void moveSlider(final int move) {
		// Posting defers the scroll until the strip's pending layout has run.
		horizontalScrollView.post(new Runnable() {
			@Override
			public void run() {
				horizontalScrollView.smoothScrollTo(move, 0);
			}
		});
	}

	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	public static int dp2px(Context context, float dpValue) {
		// Truncates; 20dp at density 1.5 gives 30px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources()
				.getDisplayMetrics());
	}

	public static float px2dp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return pxValue / scale;
	}

	/**
	 * Chainable setters. initLabel reads sizes and bar settings once, so these must precede build.
	 */
	public BaseFragmentActivity setTextColor(String color, String checkColor) {
		textColor = color;
		textCheckColor = checkColor;
		return this;
	}

	public BaseFragmentActivity setTextSize(int size) {
		textSize = size;
		return this;
	}

	public BaseFragmentActivity setMarginSize(int size) {
		marginSize = size;
		return this;
	}

	public BaseFragmentActivity setIntervalSize(int size) {
		this.intervalSize = size;
		return this;
	}

	public BaseFragmentActivity setTabBarWidth(int width) {
		tabBarWidth = width;
		return this;
	}

	public BaseFragmentActivity setTabBarHeight(int height) {
		tabBarHeight = height;
		return this;
	}

	public BaseFragmentActivity setTabBarBackgroundResource(int resourceId) {
		tabBarBackground = resourceId;
		return this;
	}

	public void checkTab(int position) {

		// Reads tabs and pager, so it needs initLabel and initView to have run.
		tabs.get(position).setClickable(true);
		pager.setCurrentItem(position);
		changeTextColor(position);
		animation_move = calculate(position+1);
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.ABSOLUTE, animation_move, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(300);
		translateAnimation.setAnimationListener(animationListener);
		tabBar.startAnimation(translateAnimation);
		this.checkId = position;
		startLeft = getTextView(checkId+1).getLeft();
	}

	/**
	 * The view must be inflated before initLabel. initView must set pager before checkTab runs.
	 */
	public void build(int layoutId, String[] lables) {
		// Inflated without a parent, so initLabel can find its views before the view is shown.
		view = getLayoutInflater().inflate(layoutId, null);
		initLabel(lables);
		setContentView(view);
		initView();
		// Starts on the second tab, so fewer than two labels fail here.
		checkTab(1);
	}
}
