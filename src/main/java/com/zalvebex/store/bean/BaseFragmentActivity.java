/*
 * Builds a horizontally scrolling strip of text tabs with a sliding underline bar, and keeps it in
 * step with the ViewPager held in pager. build inflates the layout, initLabel creates the tabs and
 * bar from the label array, and initView then runs as a hook for subclasses. A tab click animates
 * the bar and jumps the pager, while a swipe moves the bar through onPageScrolled and settles the
 * indices in onPageScrollStateChanged. The pager's noScroll flag acts as a lock between the two
 * paths, and checkId, oldId, startLeft, startPager and selectedPager carry the selection across
 * callbacks. The style setters must run before build, and pager must be set before any tab is
 * clicked.
 */
package com.zalvebex.store.bean;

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

public class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener, ViewPager.OnPageChangeListener, HorizontalScrollView.ScrollViewListener {

	/**
	 * Set to this in onCreate; dp2px and the views made in initLabel depend on it, so build must
	 * run after onCreate.
	 */
	protected Context context;
	
	private HorizontalScrollView horizontalScrollView;// 自定义HorizontalScrollView类
	/**
	 * Added to layout2 rather than to the scrolling strip, so its left margin does not follow the
	 * strip; pagerMove and onScrollChanged place it against the scroll.
	 */
	private ImageView tabBar;// Tab底部移动条
	private TextView title;// 页面顶部标题条

	/**
	 * Assigned by a subclass. Its noScroll flag is raised while a tab click or a strip scroll
	 * drives the pages, and the page callbacks here skip their bar work while it is raised.
	 */
	protected NoScrollViewPager pager;// 自定义ViewPager类

	/**
	 * Tab being selected; it changes at once on a click or page selection, while oldId catches up
	 * once the move settles.
	 */
	protected int checkId;// 当前选中的index
	/**
	 * Last settled tab; calculate measures the bar's jump from it and onClick ignores a click on
	 * it.
	 */
	private int oldId;// 记录上一个选中的index
	/**
	 * Tab views in label order; index 0 is read for width and enabled state, so the list must not
	 * be empty.
	 */
	private List<TextView> tabs = new ArrayList<TextView>();// 存放分页头
	/**
	 * Starts at marginSize in px, the left edge of tab 0, and afterwards holds the left of the
	 * checked tab inside the strip.
	 */
	private int startLeft;// 移动条初始的左的坐标
	/**
	 * Natural width of the whole strip from the unconstrained measure, compared with the screen
	 * width in pagerMove.
	 */
	private int maxScroll;// Scrollview下的linenar最大宽度
	/**
	 * The bar's left margin while under tab 0, including the offset that centres a bar of a
	 * different width.
	 */
	private int margin;// 移动条初始的左边距
	/**
	 * Holds 0 to len-1 in order, so tabIds.get(i) equals i and each tab's tag equals its index.
	 */
	private ArrayList<Integer> tabIds = new ArrayList<Integer>();// 存放分页头id
	/**
	 * Set by tabBarChange and read when its animation ends to commit the move.
	 */
	private int animation_move;// 记录动画移动的距离
	/**
	 * Distance the bar moves per tab. Only tab 0's width enters it, so the bar lines up under
	 * later tabs only when all tabs share that width.
	 */
	private int intervalWidth;// [textWidth + intervalSize(dp->px)]
	/**
	 * Page last reported by onPageSelected during a swipe.
	 */
	private int startPager = 0;// 起始的ViewPager位置Index
	/**
	 * Page the current swipe is measured from; onPageScrolled compares position with it to tell a
	 * one-page drag from a jump.
	 */
	private int selectedPager = 0;// 选中的ViewPager位置Index
	/**
	 * Raised when a swipe starts settling; while raised, onPageSelected leaves oldId and
	 * selectedPager for the idle state to update.
	 */
	private boolean sliding = false;// 滑动标识
	/**
	 * Both colours go through Color.parseColor at every recolour, so a malformed string throws at
	 * that point.
	 */
	private String textCheckColor = "#90c428";// 选中的TextView颜色
	private String textColor = "#a1a1a1";// 未选中的TextView颜色
	/**
	 * Passed to TextView.setTextSize(float), which reads it as sp.
	 */
	private int textSize = 16;// TextView文字大小(sp)
	private int marginSize = 20;// 间距(dp)
	private int intervalSize = 50;// TextView交叉间的间距(dp)
	/**
	 * In px. Zero means use tab 0's width; a background resource replaces it with the drawable's
	 * minimum width.
	 */
	private int tabBarWidth;// 底部移动条或背景的宽度
	/**
	 * In dp, used only for the solid bar drawn when no background resource is set.
	 */
	private int tabBarHeight = 3;// 底部移动条或背景的高度
	private int tabBarBackground;// 背景图
	/**
	 * Label count; it bounds every loop over tabs.
	 */
	private int len;// 头总数量
	/**
	 * Root inflated by build; initLabel finds the title and layout2 in it before it becomes the
	 * content view.
	 */
	protected View view;// 自定义View对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	// 动画监听类
	private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		// The animation only shifts where the bar is drawn and is not set to fill after, so
		// without this the bar would sit back at its old margin when it ends.
		@Override
		public void onAnimationEnd(Animation animation) {
			// Commits the shift as layout: a left of 60 plus animation_move 180 gives a margin of
			// 240.
			int move = tabBar.getLeft() + animation_move;
			moveBar(move);
			tabBar.clearAnimation();
		}
	};

	/**
	 * Needs view already inflated with tv_toptitle and layout2, and at least one label, since
	 * lables[0] and tabs.get(0) are read. A second call would append to tabs and tabIds again.
	 */
	private void initLabel(String[] lables) {

		len = lables.length;

		title = (TextView) view.findViewById(R.id.tv_toptitle);
		title.setText(lables[0]);

		ViewGroup group = (ViewGroup) view.findViewById(R.id.layout2);
		// layout2's first child must be the custom HorizontalScrollView; the bar is later added to
		// layout2 itself, not to the strip.
		horizontalScrollView = (HorizontalScrollView) group.getChildAt(0);
		horizontalScrollView.setOnScrollStateChangedListener(this);
		// new Handler() needs a looper on the calling thread, so build must run on one such as the
		// main thread.
		horizontalScrollView.setHandler(new Handler());
		LinearLayout linear = new LinearLayout(context);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linear.setLayoutParams(linearParams);
		linear.setOrientation(LinearLayout.HORIZONTAL);
		horizontalScrollView.addView(linear);
		// Lays out [tab0][gap][tab1][gap]... with marginSize before tab 0 and after the last tab;
		// each tag is the tab's index, which onClick reads back. With one label only the left
		// margin applies, because the else-if for the last tab is skipped.
		for (int i = 0; i < len; i++) {
			TextView textView = new TextView(context);
			textView.setTextColor(Color.parseColor(textColor));
			textView.setTextSize(textSize);
			textView.setText(lables[i]);
			textView.setOnClickListener(this);
			textView.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			textView.setTag(i);
			LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			tabIds.add(i);
			if (i == 0) {
				checkId = i;
				oldId = i;
				textView.setTextColor(Color.parseColor(textCheckColor));
				textViewParams.leftMargin = dp2px(context, marginSize);
			} else if (i == (len - 1)) {
				textViewParams.rightMargin = dp2px(context, marginSize);
			}
			textView.setLayoutParams(textViewParams);
			if (i != 0) {
				View interval = new View(context);
				LinearLayout.LayoutParams intervalParams = new LinearLayout.LayoutParams(
						dp2px(context, intervalSize), LinearLayout.LayoutParams.MATCH_PARENT);
				interval.setLayoutParams(intervalParams);
				linear.addView(interval);
			}
			linear.addView(textView);
			tabs.add(textView);
		}

		// UNSPECIFIED lets the strip and tabs take their natural size before attachment, so
		// maxScroll and tab 0's width are known before any layout pass.
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		horizontalScrollView.measure(width, height);
		maxScroll = horizontalScrollView.getMeasuredWidth();
		int textViewWidth = tabs.get(0).getMeasuredWidth();
		startLeft = dp2px(context, marginSize);
		// Example: intervalSize 50dp at density 2 is 100px; with tab 0 80px wide, each tab step is
		// 180px.
		intervalWidth = dp2px(context, intervalSize) + textViewWidth;

		tabBar = new ImageView(context);
		tabBar.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (tabBarWidth == 0) {
			tabBarWidth = textViewWidth;
		}
		RelativeLayout.LayoutParams params;
		// A background resource sizes the bar from its drawable and wraps it; otherwise a solid
		// bar of tabBarWidth by tabBarHeight dp is filled with the checked colour.
		if (tabBarBackground != 0) {
			tabBar.setBackgroundResource(tabBarBackground);
			tabBarWidth = tabBar.getBackground().getMinimumWidth();
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			params = new RelativeLayout.LayoutParams(tabBarWidth,
					dp2px(context, tabBarHeight));
			tabBar.setBackgroundColor(Color.parseColor(textCheckColor));
		}
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// Centres the bar under tab 0. With startLeft 40 and a tab 80 wide, a 40px bar gets
		// 40+40-20=60 and a 120px bar gets 40-(120-80)/2=20.
		if (textViewWidth == tabBarWidth) {
			params.leftMargin = startLeft;
		} else {
			if (textViewWidth > tabBarWidth) {
				params.leftMargin = startLeft + (textViewWidth / 2)
						- (tabBarWidth / 2);
			} else {
				params.leftMargin = startLeft
						- (tabBarWidth - textViewWidth) / 2;
			}
		}
		// Kept so pagerMove and onScrollChanged can add the centring offset.
		margin = params.leftMargin;
		tabBar.setLayoutParams(params);
		group.addView(tabBar);
	}

	/**
	 * Hook run by build after setContentView, so the inflated views can be looked up there; empty
	 * here.
	 */
	public void initView() {

	}

	/**
	 * Tabs stay disabled until the pager goes idle, when onPageScrollStateChanged enables them
	 * again. checkId and startLeft change now, while oldId stays at the start of the jump for
	 * calculate and is updated once the move settles.
	 */
	private void tabBarChange(int id) {
		changeTextEnabled(false);
		changeTextColor(id);
		animation_move = calculate(id);
		// Moves only along X, by the absolute pixel amount from calculate, over 300 ms.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.ABSOLUTE, animation_move, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(300L);
		animation.setAnimationListener(animationListener);
		tabBar.startAnimation(animation);
		checkId = id;
		startLeft = getTextView(checkId).getLeft();
	}

	/**
	 * All three branches equal intervalWidth times diff. With intervalWidth 180, oldId 1 to id 4
	 * gives 540 and id 0 gives -180.
	 */
	private int calculate(int id) {
		int diff = id - oldId;
		return (diff == 1) ? intervalWidth
				: ((diff == -1) ? (-intervalWidth) : (intervalWidth * diff));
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
		// A click on the settled tab does nothing; tags are the Integer indices set in initLabel.
		if (((Integer) v.getTag()) != oldId) {
			// Subtracting tabIds.get(0), which is 0, leaves the tag as the page index.
			int position = ((Integer) v.getTag()) - tabIds.get(0);
			// Locks the page callbacks before setCurrentItem so the pager's own scroll events do
			// not move the bar a second time while it animates.
			pager.setNoScroll(true);
			tabBarChange((Integer) v.getTag());
			pager.setCurrentItem(position);
		}
	}

	/**
	 * During a swipe, settling marks sliding and dragging disables tab clicks. Idle clears every
	 * lock, re-enables tabs and commits startPager and checkId as the new start; any other state
	 * marks the strip with setNoScroll(true).
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		if (!pager.getNoScroll()) {
			if (state != ViewPager.SCROLL_STATE_IDLE) {
				if (state == ViewPager.SCROLL_STATE_SETTLING) {
					sliding = true;
				} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					changeTextEnabled(false);
				}
			}
		}
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			sliding = false;
			pager.setNoScroll(false);
			horizontalScrollView.setNoScroll(false);
			if (!tabs.get(0).isEnabled()) {
				changeTextEnabled(true);
			}
			selectedPager = startPager;
			oldId = checkId;
			changeTextColor(oldId);
		} else {
			horizontalScrollView.setNoScroll(true);
		}
	}

	/**
	 * Acts only for swipes and skips the resting offset 0 and the last page. Offsets of 0 and -1
	 * are one-page drags and move the bar; any other value means the pager passed more than one
	 * page, so indices and colours are resynced without moving the bar.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (!pager.getNoScroll()) {
			if ((positionOffset != 0f) && (position != (len - 1))) {
				int offset = position - selectedPager;
				// Example: with selectedPager 2, dragging toward page 3 reports position 2 (offset
				// 0) and dragging back reports position 1 (offset -1); both keep selectedPager at
				// 2.
				if ((offset == 0) || (offset == -1)) {
					if (offset == 0) {
						selectedPager = position;
					} else {
						selectedPager = position + 1;
					}
					pagerMove(positionOffset, position);
				} else if (offset < -1) {
					selectedPager = (position + 1);
					oldId = tabIds.get(selectedPager);
					changeTextColor(oldId);
				} else if (offset > 0) {
					selectedPager = position;
					oldId = tabIds.get(selectedPager);
					changeTextColor(oldId);
				}
			}
		}
	}

	/**
	 * Swipe selections update checkId, startLeft and colours at once. While a swipe is settling,
	 * oldId and selectedPager wait for the idle state; otherwise they are committed here.
	 */
	@Override
	public void onPageSelected(int position) {
		if (!pager.getNoScroll()) {
			startPager = position;
			checkId = tabIds.get(startPager);
			startLeft = getTextView(checkId).getLeft();
			changeTextColor(checkId);
			if (!sliding) {
				oldId = checkId;
				selectedPager = startPager;
			}
		}
	}

	@Override
	public void onScrollChanged(HorizontalScrollView.ScrollType scrollType, float dx) {
		// When the strip stops scrolling, page swipes are unlocked again.
		if (scrollType == HorizontalScrollView.ScrollType.IDLE) {
			pager.setNoScroll(false);
		} else if (scrollType == HorizontalScrollView.ScrollType.TOUCH_SCROLL
				|| scrollType == HorizontalScrollView.ScrollType.FLING) {
			// Keeps the bar under the checked tab, with its centring offset (margin less tab 0's
			// left), as the strip scrolls by dx, and locks paging until the scroll stops.
			int distance = startLeft + margin - dp2px(context, marginSize) - (int) dx;
			pager.setNoScroll(true);
			moveBar(distance);
		}
	}

	/**
	 * The bar sits in layout2, so its margin must allow for how far the strip has scrolled.
	 * singleValue counts whole tab steps the strip overflows the screen and scrollRemainder is the
	 * rest; below lastPosition the bar holds at the second slot while the strip scrolls, at
	 * lastPosition it covers only the remainder, and past it the bar moves freely.
	 */
	private void pagerMove(float positionOffset, int position) {
		int width = this.getScreenWidth(context);
		int move = (int) (intervalWidth * positionOffset);
		int singleValue = (maxScroll - width) / intervalWidth;
		boolean isGreaterScreen = (maxScroll <= width) ? true : false;
		// Example: screen 720, strip 1000, step 180 give overflow 280, singleValue 1, remainder
		// 100, lastPosition 2. Position 2 at offset 0.5 gives 180+margin+40; position 3 at offset
		// 0 gives 180+margin-100+180, the same 260+margin as position 2 at offset 1.
		int scrollRemainder = (maxScroll - width) % intervalWidth;
		int lastPosition = singleValue + 1;
		int tempMove;
		// Position 0, or a strip that fits the screen, lets the bar follow the tabs directly: step
		// times position, plus margin, plus the drag fraction.
		if (position == 0 || isGreaterScreen) {
			tempMove = intervalWidth * position + margin + move;
		} else {
			if (position > lastPosition) {
				tempMove = intervalWidth + margin - scrollRemainder + move
						+ intervalWidth * (position - lastPosition);
			} else if (position == lastPosition) {
				tempMove = intervalWidth + margin
						+ (int) ((intervalWidth - scrollRemainder) * positionOffset);
			} else {
				tempMove = intervalWidth + margin;
			}
		}
		moveBar(tempMove);
		// Scrolls the strip so the tab before position sits at the left edge. The scroll is
		// posted so it runs after the current layout pass.
		moveSlider(intervalWidth * (position - 1) + move);
	}

	/**
	 * 移动指示器
	 */
	private void moveBar(int tempMove) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tabBar
				.getLayoutParams();
		params.leftMargin = tempMove;
		// Setting the params back requests a layout, which applies the new margin.
		tabBar.setLayoutParams(params);
	}

	/**
	 * TextView是否能点击
	 */
	private void changeTextEnabled(boolean enabled) {
		// Covers all len tabs; used to block clicks while the bar or pager is moving.
		for (int i = 0; i < len; i++) {
			tabs.get(i).setEnabled(enabled);
		}
	}

	/**
	 * 获取当前选中的TextView对象
	 */
	private TextView getTextView(int Id) {
		// Matches on the checkId field by a linear scan, and every caller passes checkId. Returns
		// null if no tab matches, and callers call getLeft on the result, so checkId must lie in 0
		// to len-1.
		TextView view = null;
		for (int j = 0; j < len; j++) {
			if (checkId == tabIds.get(j)) {
				view = tabs.get(j);
				break;
			}
		}
		return view;
	}

	/**
	 * 改变文字颜色
	 */
	private void changeTextColor(int checkId) {
		// The parameter shadows the field. The matching tab gets the checked colour and, once the
		// title exists, lends its label to the title; every other tab gets the normal colour.
		for (int i = 0; i < len; i++) {
			TextView tv = tabs.get(i);
			if (checkId == tabIds.get(i)) {
				tv.setTextColor(Color.parseColor(textCheckColor));
				if (title != null)
					title.setText(tv.getText());
			} else {
				tv.setTextColor(Color.parseColor(textColor));
			}
		}
	}

	/**
	 * 移动HorizontalScrollView
	 */
	private void moveSlider(final int move) {
		horizontalScrollView.post(new Runnable() {
			@Override
			public void run() {
				horizontalScrollView.smoothScrollTo(move, 0);
			}
		});
	}

	/**
	 * 得到屏幕宽度
	 */
	public static int getScreenWidth(Context context) {
		// Width in px from the default display's metrics.
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dp2px(Context context, float dpVal) {
		// The int cast truncates: 3dp at density 1.5 is 4.5, returned as 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpVal, context.getResources().getDisplayMetrics());
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static float px2dp(Context context, float pxVal) {
		// Plain division with no rounding: 90px at density 1.5 is 60dp.
		final float scale = context.getResources().getDisplayMetrics().density;
		return pxVal / scale;
	}

	/**
	 * 设置TextView字体颜色
	 */
	public BaseFragmentActivity setTextColor(String textColor,
			String textCheckColor) {
		// Returns this for chaining, as every setter here does. New colours apply at the next
		// recolour; the solid bar's colour is set once in initLabel.
		this.textColor = textColor;
		this.textCheckColor = textCheckColor;
		return this;
	}

	/**
	 * 设置TextView字体大小
	 */
	public BaseFragmentActivity setTextSize(int textSize) {
		// Read only in initLabel, so it must be set before build.
		this.textSize = textSize;
		return this;
	}

	/**
	 * 设置间距
	 */
	public BaseFragmentActivity setMarginSize(int marginSize) {
		// Read in initLabel and again in onScrollChanged, so set it before build and leave it.
		this.marginSize = marginSize;
		return this;
	}

	/**
	 * 设置TextView之间交叉的间距
	 */
	public BaseFragmentActivity setIntervalSize(int intervalSize) {
		// Read only in initLabel, where it also fixes intervalWidth.
		this.intervalSize = intervalSize;
		return this;
	}

	/**
	 * 设置底部移动条或背景宽度
	 */
	public BaseFragmentActivity setTabBarWidth(int tabBarWidth) {
		// In px and read only in initLabel; ignored once a background resource is set.
		this.tabBarWidth = tabBarWidth;
		return this;
	}

	/**
	 * 设置底部移动条或背景高度
	 */
	public BaseFragmentActivity setTabBarHeight(int tabBarHeight) {
		// In dp, read only in initLabel.
		this.tabBarHeight = tabBarHeight;
		return this;
	}

	/**
	 * 设置底部移动条或者背景的背景图
	 */
	public BaseFragmentActivity setTabBarBackgroundResource(
			int tabBarBackground) {
		// Non-zero selects the drawable-sized bar in initLabel.
		this.tabBarBackground = tabBarBackground;
		return this;
	}

	/**
	 * 头页初始化
	 */
	public void build(int layoutId, String[] lables) {
		// Inflated with a null parent so initLabel can fill it before setContentView attaches it;
		// initView runs last so subclasses see the finished tree.
		view = getLayoutInflater().inflate(layoutId, null);
		initLabel(lables);
		setContentView(view);
		initView();
	}

}
