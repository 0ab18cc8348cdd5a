/*
 * Robolectric tests that drive the orders tab of the store app against a local shop server
 * supplied by ShopServerRule. Each test logs in, builds the tab activity from the intent the main
 * screen gives its "message" tab, and then clicks labels, rows, filter buttons and detail screens.
 * After each action it calls ShopServerRule.settle() so the queued server answers are handled
 * before anything is asserted. Static helpers find views and fake gestures on them. The instance
 * helpers reach the server with the app's own cookies to change data the way another client would,
 * and read order status straight from the server.
 */
package com.zalvebex.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalviren.android.commons.utils.StaticCookieUtil;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;
import com.uc56.core.API.shop.bean.OrderEntity;
import com.uc56.core.utils.UrlManager;
import com.zalvebex.store.adapter.PagerAdapter;
import com.zalvebex.store.main.MainActivity;
import com.zalvebex.store.main.StoreSelectActivity;
import com.zalvebex.store.main.tab.OrderTabActivity;
import com.zalvebex.store.order.tab.OrderActivity;
import com.zalvebex.store.util.CacheManager;
import com.zalvebex.store.shop.tab.WebActivity;
import com.zalvebex.store.view.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.zalvebex.store.ShopServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders ("message") tab: status tabs, lists, filters, row accept, order detail, push. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTabTest {

	/**
	 * JUnit makes a new test instance for each test method, so each test gets its own rule and
	 * server; tests reach it through shop.server and shop.post.
	 */
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	/** Logs in and opens the orders tab as the main screen builds it. */
	static OrderTabActivity openTab() throws Exception {
		MainActivity main = StartAndLoginTest.logIn("shop001", "123456");
		// setup() takes the activity through create, start and resume, so the first loads are
		// already queued when settle() runs on the next line.
		OrderTabActivity tab = Robolectric.buildActivity(OrderTabActivity.class,
				StartAndLoginTest.tabIntent(shadowOf(main.getTabHost()), "message")).setup().get();
		ShopServerRule.settle();
		return tab;
	}

	static TextView label(Activity tab, int i) {
		// The strip is the first child of the R.id.hs container; anything other than labels is
		// skipped by the index arithmetic below.
		LinearLayout strip = (LinearLayout) ((ViewGroup) tab.findViewById(R.id.hs)).getChildAt(0);
		// Labels sit at even child indexes with one view between each pair, so label i is child
		// 2*i; for example label 3 is child 6.
		return (TextView) strip.getChildAt(2 * i);
	}

	static String title(Activity tab) {
		return ((TextView) tab.findViewById(R.id.tv_toptitle)).getText().toString();
	}

	static ViewPager pager(Activity tab) {
		return (ViewPager) tab.findViewById(R.id.viewpager1);
	}

	static XListView list(Activity tab, int i) {
		// The pager adapter's item i is a page whose root view holds the list; this works only
		// once that page's view has been created.
		return (XListView) ((PagerAdapter) pager(tab).getAdapter()).getItem(i).getView().findViewById(R.id.listview1);
	}

	/** The display ids the list shows, in order. */
	static List<String> ids(ListView list) {
		List<String> ids = new ArrayList<String>();
		// Header and footer rows carry items that are not OrderEntity; they are skipped, so the
		// result lists only orders, and an empty list gives an empty result.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof OrderEntity) {
				ids.add(((OrderEntity) o).getDisplay_id());
			}
		}
		return ids;
	}

	/** The shown row of the order (the list is laid out first). */
	static View row(XListView list, String displayId) {
		// Without a measure and layout pass the list has no children to return; a 4000-pixel-high
		// list makes every row of a ten-order page attached.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		// Adding 1 skips the list's single header row; for example "100002" at index 1 is list
		// position 2. An id that is not shown gives indexOf -1 and so position 0, the header.
		int position = 1 + ids(list).indexOf(displayId);
		// Child indexes count from the first visible position, not from the adapter start.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Drags the list down by its header and lets go. */
	static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		// All events share one timestamp. The press starts at y 10 and the moves go 50, 100, …
		// 450, so the header is dragged in nine steps rather than one jump, and the release
		// happens at the last move point.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 50; y <= 450; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 450, 0));
	}

	/** Draws the screen a while so the view animations run to their end. */
	static void animate(Activity tab) {
		// Thirty rounds of 20 ms give 600 ms of looper time. Each frame is drawn so that
		// animations which advance on draw reach their end.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 30; i++) {
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			tab.getWindow().getDecorView().draw(new Canvas(bitmap));
		}
	}

	static int bar(Activity tab) {
		ViewGroup layout2 = (ViewGroup) tab.findViewById(R.id.layout2);
		// The last child of layout2 is read as the bar that moves under the labels; tests compare
		// its left edge with a label's left edge.
		return layout2.getChildAt(layout2.getChildCount() - 1).getLeft();
	}

	/** Posts a form to the shop server in the app's session (what another client would change). */
	void server(String form) throws Exception {
		StringBuilder cookie = new StringBuilder();
		// The stored cookies become a header value in "key=value;" form, so the post runs in the
		// app's logged-in session.
		for (Map.Entry<String, String> kv : StaticCookieUtil.getStaticCookie(RuntimeEnvironment.getApplication()).entrySet()) {
			cookie.append(kv.getKey()).append('=').append(kv.getValue()).append(';');
		}
		String answer = shop.post(form, cookie.toString());
		// The server's answer is the assertion message, so a failed post shows what the server
		// said.
		assertTrue(answer, answer.contains("\"success\""));
	}

	void addNewOrder() throws Exception {
		// Each added order gets the next display id after the fixture's; the first one added in a
		// test shows up as 100009.
		server("method=store.order.add&consignee_address=A&consignee_telephone=13900009999&distance=1000");
	}

	String status(String displayId) {
		// The status is read from the server's own record, not from the app, so it shows what a
		// request actually changed.
		return shop.server.getOrder(displayId).get("order_status_id").getAsString();
	}

	/** Shows the tab, taps the order's row and opens the detail screen it starts. */
	static OrderActivity openDetail(OrderTabActivity tab, int tabIndex, String displayId) throws Exception {
		label(tab, tabIndex).performClick();
		// Settling after the label click lets the page's list finish loading before its row is
		// looked up.
		ShopServerRule.settle();
		XListView list = list(tab, tabIndex);
		View row = row(list, displayId);
		int position = 1 + ids(list).indexOf(displayId);
		// The position counts the header row, the same way row() does.
		list.performItemClick(row, position, position);
		final OrderActivity detail = StartAndLoginTest.follow(tab, OrderActivity.class);
		// The detail screen loads its order on its own; a non-empty order number marks that load
		// as done.
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.tv_order_number_m).length() > 0;
			}
		});
		return detail;
	}

	// ---- job 1 ----

	@Test
	public void oneTabPerCountAndTheLabelsSwitchTheList() throws Exception {
		OrderTabActivity tab = openTab();
		// The three working tabs show their order count in parentheses; the finished tab shows no
		// count.
		assertEquals("新订单(3)", label(tab, 0).getText().toString());
		assertEquals("已接单(2)", label(tab, 1).getText().toString());
		assertEquals("配送中(2)", label(tab, 2).getText().toString());
		assertEquals("已完成", label(tab, 3).getText().toString());
		// The tab opens on page 1, and the title copies the current label.
		assertEquals(1, pager(tab).getCurrentItem());
		assertEquals("已接单(2)", title(tab));

		label(tab, 0).performClick();
		animate(tab);
		assertEquals(0, pager(tab).getCurrentItem());
		assertEquals("新订单(3)", title(tab));
		assertEquals(label(tab, 0).getLeft(), bar(tab));

		ViewPager pager = pager(tab);
		// Ten drags of -60 pixels move the pager 600 pixels to the left, with 10 ms of clock time
		// between them so a velocity can be computed.
		pager.beginFakeDrag();
		for (int i = 0; i < 10; i++) {
			pager.fakeDragBy(-60);
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
		}
		pager.endFakeDrag();
		// Two seconds of clock time, with computeScroll on each step, let the settling scroll run
		// to its end.
		for (int i = 0; i < 100; i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(20));
			pager.computeScroll();
		}
		ShopServerRule.settle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("已接单(2)", title(tab));
		int bar = bar(tab);
		// The bar only has to be nearer label 1 than label 0, because a drag may leave it slightly
		// off the exact left edge.
		assertTrue(Math.abs(bar - label(tab, 1).getLeft()) < Math.abs(bar - label(tab, 0).getLeft()));
	}

	// ---- job 2 ----

	@Test
	public void eachTabListsItsOrdersRefreshesAndLoadsMore() throws Exception {
		OrderTabActivity tab = openTab();
		assertEquals(Arrays.asList("100001", "100002", "100003"), ids(list(tab, 0)));
		assertEquals(Arrays.asList("100004", "100005"), ids(list(tab, 1)));
		assertEquals(Arrays.asList("100006", "100007"), ids(list(tab, 2)));
		assertEquals(Arrays.asList("100008"), ids(list(tab, 3)));

		label(tab, 0).performClick();
		ShopServerRule.settle();
		// Eight added orders make eleven new orders. A reload shows ten, newest first, so the last
		// shown is 100002 and 100003 waits for the next page.
		for (int i = 0; i < 8; i++) {
			addNewOrder();
		}
		XListView list = list(tab, 0);
		pull(list);
		ShopServerRule.settle();
		assertEquals(10, ids(list).size());
		assertEquals("100002", ids(list).get(9));
		assertEquals("新订单(11)", label(tab, 0).getText().toString());

		// The footer is the adapter's last item, and its first child is the "more" text.
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		ShopServerRule.settle();
		assertEquals(11, ids(list).size());
		assertEquals("100003", ids(list).get(10));
		// With all eleven orders shown there is no further page, so the "more" text hides.
		assertEquals(View.GONE, more.getVisibility());
		// the page just loaded is kept in the order cache file, addresses and all
		OrderEntity cached = CacheManager.orderdetail.get().getOrders().get(0);
		assertEquals("100003", cached.getDisplay_id());
		assertEquals("赵先生", cached.getShippingAddress().getName());
	}

	@Test
	public void rowsSayHowLongAgoTheOrderWasPlaced() throws Exception {
		XListView list = list(openTab(), 3);
		TextView placed = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_timetag);
		assertEquals("5天前", placed.getText().toString());
		// an order the list got from more than a year ago
		Calendar lastYear = Calendar.getInstance();
		// 400 days back crosses a year boundary, so the tag switches from days to years; the date
		// format matches how placed_date is stored.
		lastYear.add(Calendar.DAY_OF_MONTH, -400);
		((OrderEntity) list.getAdapter().getItem(1)).setPlaced_date(
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(lastYear.getTime()));
		placed = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_timetag);
		assertEquals("1年前", placed.getText().toString());
	}

	static void loadMore(XListView list) throws Exception {
		// The shared helper returns the footer's load-more view; clicking it asks for the next
		// page.
		OldOrderScreensTest.loadMore(list).performClick();
		ShopServerRule.settle();
	}

	@Test
	public void reloadsAfterLoadMoreStartAtPageOne() throws Exception {
		OrderTabActivity tab = openTab();
		for (int i = 0; i < 8; i++) {
			addNewOrder();
		}
		label(tab, 0).performClick();
		animate(tab);
		ShopServerRule.settle();
		XListView list = list(tab, 0);
		loadMore(list);
		assertEquals(11, ids(list).size());

		// Switching away and back makes the list reload from page one, so the eleventh row loaded
		// earlier is dropped and ten remain.
		label(tab, 1).performClick();
		animate(tab);
		label(tab, 0).performClick();
		ShopServerRule.settle();
		assertEquals(10, ids(list).size());

		loadMore(list);
		addNewOrder();
		// A push after a load-more also reloads from page one. The nine orders added in this test
		// take ids 100009 to 100017, so the newest, 100017, heads the list.
		assertTrue(XGPushService.deliver(tab, "0"));
		ShopServerRule.settle();
		assertEquals(10, ids(list).size());
		assertEquals("100017", ids(list).get(0));

		loadMore(list);
		OrderActivity detail = openDetail(tab, 0, "100017");
		detail.findViewById(R.id.bt_order_refuse).performClick();
		ShopServerRule.settle();
		// Refusing in the detail screen returns RESULT_OK. The tab's reload then starts again at
		// page one: ten of the ten remaining new orders, without 100017.
		shadowOf(tab).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
		ShopServerRule.settle();
		assertEquals(10, ids(list).size());
		assertFalse(ids(list).contains("100017"));
	}

	// ---- job 3 ----

	@Test
	public void printedAndUnprintedButtonsFilterTheShownTab() throws Exception {
		OrderTabActivity tab = openTab();
		// Each of these buttons reloads only the tab that is showing, which is why tab 3 keeps
		// 100008 after the weidayin_btn click.
		tab.findViewById(R.id.yidayin_btn).performClick();
		ShopServerRule.settle();
		assertEquals(Arrays.asList("100004"), ids(list(tab, 1)));
		tab.findViewById(R.id.weidayin_btn).performClick();
		ShopServerRule.settle();
		assertEquals(Arrays.asList("100005"), ids(list(tab, 1)));
		assertEquals(Arrays.asList("100008"), ids(list(tab, 3)));

		label(tab, 0).performClick();
		ShopServerRule.settle();
		tab.findViewById(R.id.weidayin_btn).performClick();
		ShopServerRule.settle();
		assertEquals(Arrays.asList("100001", "100002", "100003"), ids(list(tab, 0)));
		tab.findViewById(R.id.yidayin_btn).performClick();
		ShopServerRule.settle();
		// On tab 0, yidayin_btn leaves no rows at all, so ids gives an empty list.
		assertEquals(new ArrayList<String>(), ids(list(tab, 0)));
	}

	// ---- job 4 ----

	@Test
	public void storeFilterListsThePickedAddressesOrders() throws Exception {
		OrderTabActivity tab = openTab();
		tab.findViewById(R.id.search_storename).performClick();
		// The store button starts StoreSelectActivity; the test builds that activity from the
		// captured intent itself.
		Intent request = shadowOf(tab).getNextStartedActivity();
		StoreSelectActivity select = Robolectric.buildActivity(StoreSelectActivity.class, request).setup().get();
		ShopServerRule.settle();
		ListView addresses = (ListView) select.findViewById(R.id.listview1);
		assertEquals(2, addresses.getAdapter().getCount());
		View second = addresses.getAdapter().getView(1, null, addresses);
		assertEquals("静安店", ((TextView) second.findViewById(R.id.textview1)).getText().toString());
		shadowOf(addresses).performItemClick(1);
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

		// The picked address comes back as the result intent. Delivering it to the tab applies the
		// filter, and the filtered reload also updates the label count.
		shadowOf(tab).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		ShopServerRule.settle();
		assertEquals(Arrays.asList("100005"), ids(list(tab, 1)));
		assertEquals("已接单(1)", label(tab, 1).getText().toString());
	}

	@Test
	public void loadMoreKeepsTheStoreFilter() throws Exception {
		OrderTabActivity tab = openTab();
		for (int i = 0; i < 10; i++) {
			server("method=store.order.add&consignee_address=A&consignee_telephone=13900009999&distance=1000&store_address_id=202");
		}
		label(tab, 0).performClick();
		ShopServerRule.settle();
		tab.findViewById(R.id.search_storename).performClick();
		Intent request = shadowOf(tab).getNextStartedActivity();
		// The filter result only needs the "sa_id" extra, so a hand-made intent stands in for the
		// picker.
		shadowOf(tab).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("sa_id", "202"));
		ShopServerRule.settle();
		XListView list = list(tab, 0);
		loadMore(list);
		// Eleven rows ending with 100003 show that the second page was also asked with the store
		// filter.
		assertEquals(11, ids(list).size());
		assertEquals("100003", ids(list).get(10));
	}

	// ---- job 5 ----

	@Test
	public void acceptFromTheRow() throws Exception {
		OrderTabActivity tab = openTab();
		label(tab, 0).performClick();
		ShopServerRule.settle();
		XListView list = list(tab, 0);

		// two taps before either answers: each answer takes its own order
		row(list, "100001").findViewById(R.id.tv_button).performClick();
		// the fee of a far order is more than the balance: recharge is offered
		row(list, "100002").findViewById(R.id.tv_button).performClick();
		ShopServerRule.settle();
		assertEquals("接单成功！", ShadowToast.getTextOfLatestToast());
		// Only the accepted order leaves the list; the failed one stays shown.
		assertEquals(Arrays.asList("100002", "100003"), ids(list));
		assertEquals("1", status("100001"));
		AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(recharge.isShowing());
		// The dialog's positive button opens WebActivity at the recharge URL, and the failed
		// accept leaves 100002 at status 2 on the server.
		recharge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShopServerRule.settle();
		Intent web = shadowOf(tab).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(UrlManager.URL_RECHARGE, web.getStringExtra("url"));
		assertEquals("2", status("100002"));

		// another failure is told as the server says it
		server("method=store.order.decline&order_no=100003");
		row(list, "100003").findViewById(R.id.tv_button).performClick();
		ShopServerRule.settle();
		assertEquals("订单当前状态（已拒单）不能进行此操作", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("100002", "100003"), ids(list));
	}

	// ---- job 6 ----

	@Test
	public void detailShowsTheOrderAndAcceptsIt() throws Exception {
		OrderTabActivity tab = openTab();
		OrderActivity detail = openDetail(tab, 0, "100001");
		assertEquals("100001", text(detail, R.id.tv_order_number_m));
		// The shown time is the server's placed_date without its first five characters, the year
		// and its dash.
		assertEquals(shop.server.getOrder("100001").get("placed_date").getAsString().substring(5), text(detail, R.id.tv_order_time));
		assertEquals("待接单", text(detail, R.id.tv_orderstate));
		assertEquals("王先生", text(detail, R.id.tv_order_receiver));
		assertEquals("13900001111", text(detail, R.id.tv_reveiver_tel));
		assertEquals("虹桥路1号", text(detail, R.id.tv_receiver_address));
		assertEquals("¥0.00", text(detail, R.id.tv_receivable));
		assertEquals("0.43千米", text(detail, R.id.tv_distance));
		ListView products = (ListView) detail.findViewById(R.id.mylistview);
		assertEquals(2, products.getAdapter().getCount());
		View first = products.getAdapter().getView(0, null, products);
		assertEquals("18.00", ((TextView) first.findViewById(R.id.tv_order_price)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.lay_bottonbutton).getVisibility());

		detail.findViewById(R.id.bt_order_accept).performClick();
		ShopServerRule.settle();
		assertEquals("接单成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("1", status("100001"));
		// After an accept the accept and refuse buttons hide and the print button shows.
		assertEquals(View.GONE, detail.findViewById(R.id.lay_bottonbutton).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.print_order).getVisibility());
	}

	@Test
	public void refusingClosesTheDetailAndTheListReloads() throws Exception {
		OrderTabActivity tab = openTab();
		OrderActivity detail = openDetail(tab, 0, "100003");
		detail.findViewById(R.id.bt_order_refuse).performClick();
		ShopServerRule.settle();
		// A refusal sets status 16 and closes the screen with RESULT_OK, which is what makes the
		// tab reload.
		assertEquals("16", status("100003"));
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		shadowOf(tab).receiveResult(detail.getIntent(), Activity.RESULT_OK, null);
		ShopServerRule.settle();
		assertEquals(Arrays.asList("100001", "100002"), ids(list(tab, 0)));
	}

	@Test
	public void cancelAndCallAskFirst() throws Exception {
		OrderTabActivity tab = openTab();
		OrderActivity detail = openDetail(tab, 1, "100004");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn1).getVisibility());

		// The hotline asks first: a dialog shows the number, and only its btn1 starts the
		// ACTION_CALL intent.
		detail.findViewById(R.id.im_hotline).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertTrue(call.isShowing());
		assertEquals("021-64000001", ((TextView) call.findViewById(R.id.textview1)).getText().toString());
		call.findViewById(R.id.btn1).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:021-64000001", dial.getDataString());

		detail.findViewById(R.id.btn1).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.isShowing());
		// Opening the confirm dialog does not change the order; only its positive button cancels
		// it, which moves it to status 3 and closes the screen.
		assertEquals("1", status("100004"));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShopServerRule.settle();
		assertEquals("3", status("100004"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aNetworkFailureLeavesTheDetailUsable() throws Exception {
		OrderTabActivity tab = openTab();
		OrderActivity detail = openDetail(tab, 0, "100001");
		// With the server stopped, both actions show the core library's server_not_reached string,
		// and the screen stays open with accept still enabled.
		shop.server.stop();
		String unreachable = detail.getString(com.example.gkshop_core.R.string.server_not_reached);
		detail.findViewById(R.id.bt_order_accept).performClick();
		ShopServerRule.settle();
		assertEquals(unreachable, ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.bt_order_refuse).performClick();
		ShopServerRule.settle();
		assertEquals(unreachable, ShadowToast.getTextOfLatestToast());
		assertTrue(detail.findViewById(R.id.bt_order_accept).isEnabled());
		assertFalse(detail.isFinishing());
	}

	// ---- job 7 ----

	@Test
	public void aPushedOrderRefreshesTheShownListAndBackAsksFirst() throws Exception {
		OrderTabActivity tab = openTab();
		// Logging in registers the push account shown here.
		assertEquals("SH101", XGPushManager.getRegisteredAccount());
		label(tab, 0).performClick();
		ShopServerRule.settle();
		addNewOrder();
		// deliver gives the tab a push message; the shown list then reloads with the new order
		// 100009 first, and the count goes up to 4.
		assertTrue(XGPushService.deliver(tab, "0"));
		ShopServerRule.settle();
		assertEquals(Arrays.asList("100009", "100001", "100002", "100003"), ids(list(tab, 0)));
		assertEquals("新订单(4)", label(tab, 0).getText().toString());

		// Back does not close the tab at once; it shows a confirm dialog first.
		tab.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		assertEquals("退出本程序您将无法收到订单提醒，确认退出吗", shadowOf(exit).getMessage().toString());
	}
}
