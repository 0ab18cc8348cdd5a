/*
 * Drives the older order screens end to end under Robolectric against the rule's shop server. The
 * server's status changes and print log are checked directly. Helpers build screens from the same
 * intents the app uses and wait for answers with ShopServerRule.waitFor. List rows are read
 * through the adapter rather than from what is on screen. Most tests log in first with
 * StartAndLoginTest.logIn because requests carry the saved session cookies. The order numbers and
 * counts asserted are those the server holds before a test adds any.
 */
package com.zalvebex.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalviren.android.commons.utils.StaticCookieUtil;
import com.tencent.android.tpush.service.XGPushService;
import com.uc56.core.utils.UrlManager;
import com.zalvebex.store.login.ac.AppStartActivity;
import com.zalvebex.store.login.ac.LoginActivity;
import com.zalvebex.store.login.ac.MainActivity;
import com.zalvebex.store.main.tab.PersonalTabActivity;
import com.zalvebex.store.main.tab.StoreTabActivity;
import com.zalvebex.store.order.manger.ac.MessageActivity;
import com.zalvebex.store.order.manger.ac.MessageDetailActivity;
import com.zalvebex.store.order.manger.ac.MessageFragment;
import com.zalvebex.store.parautil.UserInfoUtils;
import com.zalvebex.store.person.ac.PrinterActivity;
import com.zalvebex.store.shop.tab.WebActivity;
import com.zalvebex.store.util.BlueToothInfo;
import com.zalvebex.store.util.HttpUtil;
import com.zalvebex.store.util.Utils;
import com.zalvebex.store.view.XListView;
import com.zalvebex.store.release.ac.SendOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.zalvebex.store.ShopServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old start, the old tab host, the old order list and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class OldOrderScreensTest {

	/**
	 * Each test gets its own rule instance; tests reach its server and print log through this
	 * field.
	 */
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	/**
	 * The Robolectric application context, used here for connectivity, cookies, request URLs and
	 * intents.
	 */
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The last dialog shown on this screen, null if none. */
	static Dialog dialogOn(Activity screen) {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			// A dialog's context is often a ContextThemeWrapper around the activity, so wrappers
			// are peeled off until the screen or a non-wrapper is reached.
			while (c instanceof ContextWrapper && c != screen) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (c == screen) {
				// There is no break, so a later match replaces an earlier one.
				found = d;
			}
		}
		return found;
	}

	/** Waits for a dialog on this screen and returns it. */
	static Dialog awaitDialogOn(final Activity screen) throws Exception {
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogOn(screen) != null;
			}
		});
		return dialogOn(screen);
	}

	/** Logs in and opens the old order screen as the old tab host's "message" tab. */
	static MessageActivity messages() throws Exception {
		MainActivity main = oldMain();
		// The intent comes from the tab host's spec for the message tag, so the screen gets the
		// same intent the host would use.
		Intent tab = StartAndLoginTest.tabIntent(shadowOf(main.getTabHost()), "message");
		return Robolectric.buildActivity(MessageActivity.class, tab).setup().get();
	}

	static MessageFragment tab(MessageActivity screen, int position) {
		// FragmentPagerAdapter tags each fragment with the pager's view id and position; only
		// fragments the pager has already created are found, and for others this returns null.
		return (MessageFragment) screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager1 + ":" + position);
	}

	static XListView list(MessageFragment tab) {
		return (XListView) tab.getView().findViewById(R.id.listview1);
	}

	/** The order numbers the list shows, in order. */
	static List<String> rows(XListView list) {
		// Unwrapping the HeaderViewListAdapter leaves out the refresh header and the load-more
		// footer, so index 0 is the first order.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row is built anew with no convertView, so rows scrolled off screen are read
			// too.
			View row = rows.getView(i, null, list);
			ids.add(((TextView) row.findViewById(R.id.textview1)).getText().toString());
		}
		return ids;
	}

	static List<String> awaitRows(final XListView list, final int count) throws Exception {
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() == count;
			}
		});
		// Settling and then counting again catches rows that arrive after the count first matched,
		// such as a page loaded twice.
		ShopServerRule.settle();
		assertEquals(count, rows(list).size());
		return rows(list);
	}

	/** Publishes an order on the server as the send screen would (reserved when a time is given). */
	static void addOrder(String reservation) {
		// Parameters are raw key=value strings that HttpUtil.getUrl combines with the method name.
		List<String> p = new ArrayList<String>();
		p.add("consignee=孙先生");
		p.add("consignee_address=测试路1号");
		p.add("consignee_telephone=13900009999");
		p.add("distance=1000");
		p.add("price_total=20");
		p.add("payment_method=线上已支付");
		if (reservation != null) {
			p.add("date_reservation=" + reservation);
		}
		// Posts with the saved cookies, so a login must come first; an answer without success
		// fails the test and shows the answer as the message.
		String answer = HttpUtil.PostResult(Utils.getInstance().getNamespace(),
				HttpUtil.getUrl(app(), "method=store.order.add", p), UserInfoUtils.readCookies(app()));
		assertTrue(answer, answer.contains("success"));
	}

	/** The footer's load-more text view. */
	static TextView loadMore(XListView list) {
		ListAdapter all = list.getAdapter();
		// The footer sits at the adapter's last position; XListView wraps its text in a
		// LinearLayout, so child 0 is the text.
		ViewGroup footer = (ViewGroup) all.getView(all.getCount() - 1, null, list);
		return (TextView) footer.getChildAt(0);
	}

	/** Pulls the list down past its header and lets go, as a finger does. */
	static void pull(XListView list) {
		long t = SystemClock.uptimeMillis();
		// Events go straight to onTouchEvent, bypassing dispatch and interception. y moves 10 to
		// 150 to 400: the first move adds 77 px of header (140 / 1.8) and the second 138 px (250 /
		// 1.8), so the lift at about 215 px starts a refresh whenever refreshHeight is at or below
		// that.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Opens the detail as the order list does. */
	static ActivityController<MessageDetailActivity> detail(String label, String displayId) throws Exception {
		Intent intent = new Intent(app(), MessageDetailActivity.class);
		// The detail screen gets the status label as order and the order number as display_id, the
		// same two extras the list passes.
		intent.putExtra("order", label);
		intent.putExtra("display_id", displayId);
		// The controller is returned so tests can drive pause, resume, stop and destroy
		// themselves.
		return Robolectric.buildActivity(MessageDetailActivity.class, intent).setup();
	}

	static MessageDetailActivity loaded(String label, String displayId) throws Exception {
		final MessageDetailActivity d = detail(label, displayId).get();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A non-empty order number is taken as the sign that the order has loaded.
				return text(d, R.id.tv_order_number_m).length() > 0;
			}
		});
		return d;
	}

	static void awaitToast(final String text) throws Exception {
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(text);
			}
		});
	}

	/** Runs the old start screen past its splash and returns the screen it opened. */
	static <T extends Activity> T start(Class<T> expected) throws Exception {
		final AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		// Moves the main looper clock one second ahead so work the start screen posted with a
		// delay can run.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return start.isFinishing();
			}
		});
		return StartAndLoginTest.follow(start, expected);
	}

	/** Logs in and reaches the old tab host the way the old start does. */
	static MainActivity oldMain() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		return start(MainActivity.class);
	}

	@Test
	public void oldStartWithoutSavedLoginOpensTheLoginScreen() throws Exception {
		// No logIn has run, so there is no saved account.
		start(LoginActivity.class);
	}

	@Test
	public void oldStartWithSavedLoginOpensTheOldTabsAndToastsOnlyAnotherHost() throws Exception {
		oldMain();
		assertFalse(ShadowToast.showedToast(UrlManager.host[0]));

		// After switching to host 3 the start must toast that host's address; the reset keeps
		// toasts from the first start out of the check.
		UrlManager.changeUrl(app(), 3);
		ShadowToast.reset();
		start(MainActivity.class);
		assertEquals(UrlManager.host[3], ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oldTabHostOpensItsTabsAndChecksForAnUpdate() throws Exception {
		MainActivity main = oldMain();
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		// Each tab tag must map to its screen class through the tab's intent.
		assertEquals(MessageActivity.class.getName(), StartAndLoginTest.tabIntent(tabs, "message").getComponent().getClassName());
		assertEquals(SendOrderActivity.class.getName(), StartAndLoginTest.tabIntent(tabs, "send").getComponent().getClassName());
		assertEquals(StoreTabActivity.class.getName(), StartAndLoginTest.tabIntent(tabs, "store").getComponent().getClassName());
		assertEquals(PersonalTabActivity.class.getName(), StartAndLoginTest.tabIntent(tabs, "personal").getComponent().getClassName());
		// Clicking the store tab's view must make store the current tab tag.
		main.findViewById(R.id.main_tab_store).performClick();
		assertEquals("store", main.getTabHost().getCurrentTabTag());
		// The update dialog appears on the tab host itself, and its title must include 1.1.
		AlertDialog update = (AlertDialog) awaitDialogOn(main);
		assertTrue(shadowOf(update).getTitle().toString().contains("1.1"));
	}

	@Test
	public void oldTabHostOfflineSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the device looks offline; the screen must toast and show no
		// dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("网络异常，稍后重试！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, dialogOn(main));
	}

	@Test
	public void orderScreenListsEachStatusTabAndFollowsNewOrders() throws Exception {
		MessageActivity screen = messages();
		assertEquals("新订单", text(screen, R.id.tv_toptitle));
		// Tabs 0, 1, 2 and 4 list the server's existing orders by status; tab 3 is not checked
		// here.
		assertEquals(Arrays.asList("100001", "100002"), awaitRows(list(tab(screen, 0)), 2));
		assertEquals(Arrays.asList("100003"), awaitRows(list(tab(screen, 1)), 1));
		assertEquals(4, awaitRows(list(tab(screen, 2)), 4).size());
		assertEquals(Arrays.asList("100008"), awaitRows(list(tab(screen, 4)), 1));

		// a push of a new order refreshes the tab shown
		addOrder(null);
		// The push delivered to the screen must be accepted and make the first tab show the
		// just-added order as a third row.
		assertTrue(XGPushService.deliver(screen, "0"));
		assertEquals(3, awaitRows(list(tab(screen, 0)), 3).size());

		// The tab buttons in layout2 are found by an Integer tag; tapping tag 2 must switch the
		// title.
		screen.findViewById(R.id.layout2).findViewWithTag(2).performClick();
		assertEquals("已接单", text(screen, R.id.tv_toptitle));

		// Back does not leave at once; it shows an exit confirmation that must still be showing.
		screen.onBackPressed();
		AlertDialog exit = (AlertDialog) dialogOn(screen);
		assertTrue(exit.isShowing());
		assertEquals("退出本程序您将无法收到订单提醒，确认退出吗", shadowOf(exit).getMessage().toString());
	}

	@Test
	public void orderScreenShowsWhyTheCountsFailed() throws Exception {
		// the session has lapsed: the server refuses the counts
		StartAndLoginTest.logIn("shop001", "123456");
		// Clearing the cookies drops the session the login saved, so the screen's count request is
		// refused and the server's message appears in a dialog.
		StaticCookieUtil.clear(app());
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
		AlertDialog refused = (AlertDialog) awaitDialogOn(screen);
		assertEquals("未登录或登录已失效，请重新登录", shadowOf(refused).getMessage().toString());
	}

	@Test
	public void orderTabPagesRefreshesAndReloadsAfterTheDetailWithoutDoubling() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		// Eleven reserved orders plus the one already reserved make 12 on tab 1: a first page of
		// 10 and a second page of 2.
		for (int i = 0; i < 11; i++) {
			addOrder("2030-01-01 10:00:00");
		}
		MainActivity main = start(MainActivity.class);
		MessageActivity screen = Robolectric.buildActivity(MessageActivity.class,
				StartAndLoginTest.tabIntent(shadowOf(main.getTabHost()), "message")).setup().get();
		MessageFragment reserved = tab(screen, 1);
		XListView list = list(reserved);
		awaitRows(list, 10);
		// A visible footer means more pages exist; after the last page it must be gone.
		assertEquals(View.VISIBLE, loadMore(list).getVisibility());
		loadMore(list).performClick();
		List<String> all = awaitRows(list, 12);
		// 12 distinct numbers prove the second page was appended without repeats.
		assertEquals(12, new HashSet<String>(all).size());
		assertEquals(View.GONE, loadMore(list).getVisibility());

		// a row opens its detail; coming back reloads the first page only
		list.performItemClick(list.getChildAt(0), 1, 0);
		// Position 1 is the first data row because the header holds 0. The list starts the detail
		// for a result, passing the tab's status label and the row's order number.
		Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("已预约", open.getStringExtra("order"));
		assertEquals(all.get(0), open.getStringExtra("display_id"));
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
		detail.findViewById(R.id.iv_topback).performClick();
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		// The back arrow finished the detail with RESULT_OK; handing that result back must reload
		// only the first 10 rows rather than add to the 12.
		shadowOf(screen).receiveResult(open, Activity.RESULT_OK, null);
		assertEquals(10, awaitRows(list, 10).size());

		// pull to refresh shows a new order on the new-order tab
		XListView fresh = list(tab(screen, 0));
		awaitRows(fresh, 2);
		addOrder(null);
		// A pull must bring the order added just before into the new-order tab, so 2 rows become
		// 3.
		pull(fresh);
		assertEquals(3, awaitRows(fresh, 3).size());
	}

	@Test
	public void detailShowsTheOrderWithItsPriceByButton() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		MessageDetailActivity d = loaded("新订单", "100002");
		assertEquals("订单明细", text(d, R.id.tv_toptitle));
		assertEquals("待接单", text(d, R.id.tv_orderstate));
		assertEquals("李女士", text(d, R.id.tv_order_receiver));
		assertEquals("13700002222", text(d, R.id.tv_reveiver_tel));
		assertEquals("七莘路1888号", text(d, R.id.tv_receiver_address));
		assertEquals("下午送达", text(d, R.id.tv_beizhu));
		assertEquals("电话订单", text(d, R.id.textview2));
		assertEquals("货到付款", text(d, R.id.textview3));
		assertEquals(1, ((ListView) d.findViewById(R.id.mylistview)).getAdapter().getCount());
		assertEquals("¥168.00", text(d, R.id.textview4));
		// The default choice and radiobtn2 show the same amount in textview4, radiobtn3 and
		// radiobtn4 a second one, and radiobtn5 a third.
		d.findViewById(R.id.radiobtn2).performClick();
		assertEquals("¥168.00", text(d, R.id.textview4));
		d.findViewById(R.id.radiobtn3).performClick();
		assertEquals("¥10.00", text(d, R.id.textview4));
		d.findViewById(R.id.radiobtn4).performClick();
		assertEquals("¥10.00", text(d, R.id.textview4));
		d.findViewById(R.id.radiobtn5).performClick();
		assertEquals("¥29.00", text(d, R.id.textview4));
		// A new order shows the accept and refuse bar but no print button.
		assertEquals(View.VISIBLE, d.findViewById(R.id.lay_bottonbutton).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.btn_print_order).getVisibility());

		MessageDetailActivity reserved = loaded("已预约", "100003");
		// A reserved order shows its reservation time exactly as the server stores it, shows
		// layout1 for sending, and has no accept bar.
		assertEquals(View.VISIBLE, reserved.findViewById(R.id.layout2).getVisibility());
		assertEquals(shop.server.getOrder("100003").get("date_reservation").getAsString(),
				text(reserved, R.id.date_reservation));
		assertEquals(View.VISIBLE, reserved.findViewById(R.id.layout1).getVisibility());
		assertEquals(View.GONE, reserved.findViewById(R.id.lay_bottonbutton).getVisibility());
	}

	@Test
	public void detailAcceptsRefusesAndSends() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		MessageDetailActivity accept = loaded("新订单", "100001");
		// Accepting must move the order to status 1 on the server and replace the accept bar with
		// the print button.
		accept.findViewById(R.id.bt_order_accept).performClick();
		awaitToast("接单成功");
		assertEquals("1", shop.server.getOrder("100001").get("order_status_id").getAsString());
		assertEquals(View.GONE, accept.findViewById(R.id.lay_bottonbutton).getVisibility());
		assertEquals(View.VISIBLE, accept.findViewById(R.id.btn_print_order).getVisibility());

		MessageDetailActivity refuse = loaded("新订单", "100002");
		// Refusing must set status 16 and close the detail with RESULT_OK, which the list answers
		// by reloading.
		refuse.findViewById(R.id.bt_order_refuse).performClick();
		awaitToast("已拒单");
		assertEquals("16", shop.server.getOrder("100002").get("order_status_id").getAsString());
		assertTrue(refuse.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(refuse).getResultCode());

		MessageDetailActivity send = loaded("已预约", "100003");
		// btn1 sends the reserved order, which must also set status 1, hide layout1 and show the
		// print button.
		send.findViewById(R.id.btn1).performClick();
		awaitToast("发单成功");
		assertEquals("1", shop.server.getOrder("100003").get("order_status_id").getAsString());
		assertEquals(View.GONE, send.findViewById(R.id.layout1).getVisibility());
		assertEquals(View.VISIBLE, send.findViewById(R.id.btn_print_order).getVisibility());
	}

	@Test
	public void detailFailuresShowTheirDialogOrToast() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		// code 5: the server's message in a dialog
		MessageDetailActivity missing = detail("新订单", "999999").get();
		// An unknown order number must bring the server's not-found message in a dialog.
		AlertDialog notFound = (AlertDialog) awaitDialogOn(missing);
		assertEquals("订单不存在：999999", shadowOf(notFound).getMessage().toString());

		// a message asking to recharge offers the recharge page
		MessageDetailActivity poor = loaded("新订单", "100002");
		// For this order the server's accept answer asks for a recharge; the positive button must
		// open WebActivity on the recharge URL while the order stays at status 2.
		poor.findViewById(R.id.bt_order_accept).performClick();
		AlertDialog recharge = (AlertDialog) awaitDialogOn(poor);
		assertTrue(shadowOf(recharge).getMessage().toString().contains("充值"));
		recharge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog button's listener runs from a posted message, so the looper is idled before
		// the started activity is read.
		ShadowLooper.idleMainLooper();
		Intent web = shadowOf(poor).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("充值", web.getStringExtra("title"));
		assertEquals(UrlManager.URL_RECHARGE, web.getStringExtra("url"));
		assertEquals("2", shop.server.getOrder("100002").get("order_status_id").getAsString());

		// no answer at all
		shop.server.stop();
		// With the server stopped, opening a detail gets no answer and must toast the fetch
		// failure.
		detail("新订单", "100001");
		awaitToast("订单获取失败");
	}

	@Test
	public void printWithoutAPrinterOffersThePrinterSettings() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		MessageDetailActivity d = loaded("已接单", "100004");
		// With no printer set up, printing must ask to open the printer settings; accepting opens
		// PrinterActivity and finishes the detail with RESULT_OK.
		d.findViewById(R.id.btn_print_order).performClick();
		AlertDialog ask = (AlertDialog) dialogOn(d);
		assertEquals(d.getString(R.string.print_recommend), shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(PrinterActivity.class.getName(),
				shadowOf(d).getNextStartedActivity().getComponent().getClassName());
		assertTrue(d.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
	}

	@Test
	public void printGoesToTheConnectedBluetoothPrinterOncePerCopy() throws Exception {
		// The adapter is enabled with one bonded device whose address is also saved as the
		// printer, and writeOrder saves 2, so each print must log two lines.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(
				Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55"))));
		BlueToothInfo.writeMac(app(), "00:11:22:33:44:55");
		BlueToothInfo.writeOrder(app(), 2);
		StartAndLoginTest.logIn("shop001", "123456");
		ActivityController<MessageDetailActivity> c = detail("已接单", "100004");
		// The detail must connect to the printer while starting, before its order has loaded.
		awaitToast("成功连接");
		final MessageDetailActivity d = c.get();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(d, R.id.tv_order_number_m).length() > 0;
			}
		});
		d.findViewById(R.id.btn_print_order).performClick();
		assertEquals(2, printed(shop, "订单编号：100004").size());
		// With a connected printer, printing shows no setup dialog.
		assertEquals(null, dialogOn(d));

		// coming back to the screen closes the old connection before it connects again
		ShadowToast.reset();
		c.pause().resume();
		awaitToast(d.getString(R.string.conn_closed));
		awaitToast("成功连接");
		d.findViewById(R.id.btn_print_order).performClick();
		// Lines are counted over the whole print log, so the second print brings the total to 4.
		assertEquals(4, printed(shop, "订单编号：100004").size());
		// Takes the screen through the rest of its lifecycle before the test ends.
		c.pause().stop().destroy();
	}

	@Test
	public void printGoesToThePosPrinterOnAPosTerminal() throws Exception {
		// The system property switches printing to the POS printer. It is cleared in finally so
		// later tests in the same JVM do not see it.
		System.setProperty("weipos.terminal", "true");
		try {
			shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
			StartAndLoginTest.logIn("shop001", "123456");
			MessageDetailActivity d = loaded("已接单", "100004");
			d.findViewById(R.id.btn_print_order).performClick();
			// The POS log line holds a literal backslash-n between label and number and must begin
			// with POS TEXT; one line means one copy.
			List<String> pos = printed(shop, "订单编号：\\n100004");
			assertEquals(1, pos.size());
			assertTrue(pos.get(0).startsWith("POS TEXT"));

			// a tap before the order has loaded prints nothing
			shop.server.stop();
			// With the server stopped the detail never loads, and a tap on print must then add no
			// line, leaving the count at 1.
			MessageDetailActivity unloaded = detail("已接单", "100004").get();
			awaitToast("订单获取失败");
			unloaded.findViewById(R.id.btn_print_order).performClick();
			assertEquals(1, printed(shop, "订单编号：\\n100004").size());
		} finally {
			System.clearProperty("weipos.terminal");
		}
	}

	/** The print log lines that contain the text. */
	static List<String> printed(ShopServerRule shop, String text) throws Exception {
		List<String> hits = new ArrayList<String>();
		// With no log file nothing was printed, and the result is an empty list.
		if (shop.printLog.exists()) {
			// The log is read as UTF-8 so the labels in it match the search text.
			for (String line : Files.readAllLines(shop.printLog.toPath(), StandardCharsets.UTF_8)) {
				if (line.contains(text)) {
					hits.add(line);
				}
			}
		}
		return hits;
	}
}
