/*
 * Drives order screens with Robolectric by building each one straight from an Intent that carries
 * its extras, after StartAndLoginTest has logged in. Each test then checks two things: what the
 * screen shows, and what ShopServerRule's server and print log hold afterwards. The private
 * helpers all share the one rule instance. bluetooth shapes the shadowed adapter, and elsewhere
 * changes an order through the app's own OrderAPI, as another device would. pull forces a list
 * refresh, rows reads back the display ids the adapter binds, and tap checks which screen a row
 * click started. Because every step is also read back from the server, a screen that only looks
 * right still fails.
 */
package com.zalvebex.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.uc56.core.API.APIListener;
import com.uc56.core.API.BaseResp;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.OrderAPI;
import com.zalvebex.store.main.DeliveryActivity;
import com.zalvebex.store.main.PrintActivity;
import com.zalvebex.store.main.StoreOrderActivity;
import com.zalvebex.store.main.WeidayinActivity;
import com.zalvebex.store.main.YidayinActivity;
import com.zalvebex.store.order.tab.OrderActivity;
import com.zalvebex.store.view.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static com.zalvebex.store.ShopServerRule.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order screens nothing in the program opens, started by an Intent with their extras. */
@RunWith(RobolectricTestRunner.class)
public class OrphanOrderScreensTest {

	/** The printer DeliveryActivity connects to. */
	private static final String MAC = "00:0C:BF:16:82:A1";

	/**
	 * JUnit builds a new test instance, and so a new rule, for each test method, so server orders
	 * and the print log never carry over from one test into another.
	 */
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	/**
	 * Sets the shadowed default adapter's enabled flag and replaces its bonded set with one device
	 * per address given. With no addresses the bonded set is empty, which is how a printer is made
	 * unknown to the screen.
	 */
	private void bluetooth(boolean on, String... bonded) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(on);
		HashSet<BluetoothDevice> devices = new HashSet<BluetoothDevice>();
		for (String mac : bonded) {
			devices.add(ShadowBluetoothDevice.newInstance(mac));
		}
		shadowOf(adapter).setBondedDevices(devices);
	}

	/**
	 * Files.readAllLines throws on a missing file, so a test of a refused print gets an empty list
	 * here instead. That lets it assert that nothing was printed at all.
	 */
	private List<String> printLog() throws Exception {
		return shop.printLog.exists()
				? Files.readAllLines(shop.printLog.toPath(), StandardCharsets.UTF_8)
				: Collections.<String>emptyList();
	}

	/**
	 * Reads the server's print flag for an order found by display id; the tests expect "0" before
	 * a reported print and "1" after it.
	 */
	private String printed(String displayId) {
		return shop.server.getOrder(displayId).get("print").getAsString();
	}

	/**
	 * Used after an accept to check the status the server stored, such as "1" for order 100001.
	 */
	private String status(String displayId) {
		return shop.server.getOrder(displayId).get("order_status_id").getAsString();
	}

	/**
	 * Waits for an exact match, so a text that only starts with the expected one keeps the wait
	 * going.
	 */
	private static void waitForText(final TextView view, final String text) throws Exception {
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getText().toString().equals(text);
			}
		});
	}

	/** What another device would do meanwhile: a call of the app's API layer, waited for. */
	private static void elsewhere(String method, String displayId) throws Exception {
		// A one-element array, because the anonymous listener cannot assign a captured local
		// boolean but can set an element that the waiting callable reads.
		final boolean[] done = {false};
		APIListener<BaseResp> listener = new APIListener<BaseResp>() {
			public void onStart() {
			}

			public void onComplate(BaseResp t) {
				done[0] = true;
			}

			// A refusal fails the test with the server's own message, instead of leaving the wait
			// below to run on for nothing.
			public void onFail(ApiException e) {
				throw new AssertionError(e.getBaseResp().getErrmsg());
			}
		};
		OrderAPI api = OrderAPI.getInstance(RuntimeEnvironment.getApplication());
		// Any method name other than "print" declines the order, so "decline" and a misspelt name
		// take the same path.
		if (method.equals("print")) {
			api.printChangeStatus(displayId, listener);
		} else {
			api.declineOrder(displayId, listener);
		}
		// The call is awaited so the change is on the server before the test refreshes a screen;
		// otherwise the refresh could still see the old state.
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
	}

	/** The display ids of the list's rows, as the adapter binds them. */
	private static List<String> rows(XListView list) {
		// Goes through the adapter rather than the visible children, so rows scrolled out of view
		// are counted too.
		ListAdapter adapter = list.getAdapter();
		List<String> ids = new ArrayList<String>();
		// The adapter's count includes the list's header and footer views, so both are skipped.
		// With the one header the tests' indices show, five orders sit at positions 1 to 5.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter inflate and bind a fresh row; textview1 carries
			// the display id the tests compare.
			View row = adapter.getView(i, null, list);
			ids.add(((TextView) row.findViewById(R.id.textview1)).getText().toString());
		}
		return ids;
	}

	/** Pulls the list's header down far enough and lets go. */
	private static void pull(XListView list) throws Exception {
		// All three events share one down time. The move and the up come 50 and 100 ms later,
		// dragging 400 pixels, from y 50 to y 450, which the test expects to start a refresh.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 450, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 450, 0));
		// Checked right after release: a drag that did not start a refresh fails here rather than
		// passing on a list that was never reloaded.
		assertFalse("the list waits for the refresh", list.isEnabled());
		waitForEnabled(list);
	}

	private static void waitForEnabled(final View view) throws Exception {
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.isEnabled();
			}
		});
	}

	/**
	 * setup() runs create, start and resume, and settle lets the first load answer so rows are
	 * present. setClass changes the caller's Intent in place.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(screen,
				intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		ShopServerRule.settle();
		return activity;
	}

	/** Taps a data row and returns what it started for result 1 (OrderActivity with the order). */
	private static Intent tap(Activity screen, XListView list, int row) {
		// The header count is added, so row 0 means the first order, not the header.
		list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
		// The shadow hands back, and removes from its queue, the next activity started for a
		// result, so each tap inspects only its own start.
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertNotNull(started);
		assertEquals(1, started.requestCode);
		assertEquals(OrderActivity.class.getName(), started.intent.getComponent().getClassName());
		return started.intent;
	}

	@Test
	public void deliveryPrintsTheLabelOfATypedNumberAndReportsThePrint() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		bluetooth(true, MAC);
		// The typed number has spaces around it and is still matched: label, barcode and report
		// all use 7300000005.
		DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class).setup().get();
		((EditText) delivery.findViewById(R.id.edittext1)).setText(" 7300000005 ");
		delivery.findViewById(R.id.btn2).performClick();
		// The closing toast ends the print run, so the log is complete once it appears.
		waitForToast("打印机已关闭");

		List<String> log = printLog();
		// The first line sets the page size and the last one prints it, so checking both ends
		// covers the whole job.
		assertEquals("CPCL PAGE 681x1380", log.get(0));
		assertTrue(log.contains("CPCL TEXT 47,10 size=2 rotate=0 bold=1: 订单编号:7300000005"));
		assertTrue(log.contains("CPCL TEXT 47,295 box=550x60 size=2 rotate=0 bold=0: 商品:[水果拼盘]"));
		assertTrue(log.contains("CPCL BARCODE 25,445 type=1 rotate=0 width=2 height=80: 7300000005"));
		assertEquals("CPCL PRINT horizontal=1 skip=1", log.get(log.size() - 1));
		// the print is reported for the order found, by its display id
		assertEquals("1", printed("100005"));
	}

	@Test
	public void deliveryRefusesAnEmptyNumberAnOldOrderAndBluetoothOff() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		bluetooth(true, MAC);
		DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class).setup().get();
		EditText number = (EditText) delivery.findViewById(R.id.edittext1);
		// Blank input is rejected at once, without a server round trip, so the toast is read with
		// no wait.
		number.setText("  ");
		delivery.findViewById(R.id.btn2).performClick();
		assertEquals("第三方单号不能为空", ShadowToast.getTextOfLatestToast());

		// A number the screen refuses because of the order's age, as its toast says.
		number.setText("7300000008");
		delivery.findViewById(R.id.btn2).performClick();
		waitForToast("只能扫描三天以内的订单");

		// With the adapter off, the refusal comes before any printing, so the log stays empty and
		// order 100001 keeps flag "0".
		bluetooth(false, MAC);
		number.setText("100001");
		delivery.findViewById(R.id.btn2).performClick();
		waitForToast("蓝牙未打开");
		assertTrue(printLog().isEmpty());
		assertEquals("0", printed("100001"));
	}

	@Test
	public void printConsoleConnectsPrintsOnceAndShutsThePrinterDown() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		bluetooth(true, MAC);
		PrintActivity print = start(PrintActivity.class, new Intent().putExtra("printerName", "QR380A-1682A1")
				.putExtra("printerAddress", MAC).putExtra("order_no", "100002"));
		TextView tip = (TextView) print.findViewById(R.id.tipTextView);
		Button toggle = (Button) print.findViewById(R.id.disconnectButton);
		Button label = (Button) print.findViewById(R.id.printPictureButton);
		Button shutdown = (Button) print.findViewById(R.id.shutdownButton);
		// Before a connection only the connect toggle is usable.
		assertFalse(label.isEnabled());
		assertFalse(shutdown.isEnabled());
		assertEquals("连接打印机", toggle.getText().toString());

		// The same button connects and disconnects; its label flips to tell which it will do next.
		toggle.performClick();
		waitForText(tip, "连接打印机成功：true，22");
		assertTrue(label.isEnabled());
		assertEquals("断开打印机", toggle.getText().toString());
		// The status button answers synchronously, so the tip is compared with no wait.
		print.findViewById(R.id.connectStatusButton).performClick();
		assertEquals("当前连接状态：true，打印状态：OK", tip.getText().toString());

		// Exactly one PRINT line must appear in the log, so a label printed twice fails the check
		// below.
		label.performClick();
		waitForText(tip, "打印已完成");
		List<String> log = printLog();
		assertEquals("CPCL PAGE 681x1320", log.get(0));
		assertTrue(log.contains("CPCL TEXT 47,295 box=550x60 size=2 rotate=0 bold=0: 商品:[生日蛋糕(8寸)]"));
		assertEquals(Arrays.asList("CPCL PRINT horizontal=1 skip=1"), linesStartingWith(log, "CPCL PRINT"));
		// The print is reported to the server after it finishes, so the flag is waited for rather
		// than read at once.
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return printed("100002").equals("1");
			}
		});

		// Disconnect, then connect again, because shutdown needs a live connection and must
		// disable printing just as disconnecting does.
		toggle.performClick();
		waitForText(tip, "打印机已断开");
		assertFalse(label.isEnabled());
		toggle.performClick();
		waitForText(tip, "连接打印机成功：true，22");
		shutdown.performClick();
		waitForText(tip, "打印机已关闭");
		assertFalse(label.isEnabled());
		assertEquals("CPCL SHUTDOWN", last(printLog()));

		print.findViewById(R.id.backTextView).performClick();
		assertTrue(print.isFinishing());
	}

	@Test
	public void printConsoleNeedsABondedPrinterAndALoadedOrder() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		bluetooth(true, MAC);
		// The address is not in the bonded set, so connecting fails and the label button stays
		// disabled.
		PrintActivity stranger = start(PrintActivity.class, new Intent().putExtra("printerName", "other")
				.putExtra("printerAddress", "00:11:22:33:44:55").putExtra("order_no", "100002"));
		stranger.findViewById(R.id.disconnectButton).performClick();
		waitForText((TextView) stranger.findViewById(R.id.tipTextView), "连接打印机失败");
		assertFalse(stranger.findViewById(R.id.printPictureButton).isEnabled());

		// The printer is fine but order 999999 is unknown to the server: connecting succeeds, yet
		// printing changes neither the tip nor the log.
		PrintActivity unknown = start(PrintActivity.class, new Intent().putExtra("printerName", "QR380A-1682A1")
				.putExtra("printerAddress", MAC).putExtra("order_no", "999999"));
		TextView tip = (TextView) unknown.findViewById(R.id.tipTextView);
		unknown.findViewById(R.id.disconnectButton).performClick();
		waitForText(tip, "连接打印机成功：true，22");
		unknown.findViewById(R.id.printPictureButton).performClick();
		// settle lets any answer arrive first, so the unchanged tip reflects a refusal, not a
		// reply still on its way.
		ShopServerRule.settle();
		assertEquals("连接打印机成功：true，22", tip.getText().toString());
		assertTrue(printLog().isEmpty());
	}

	@Test
	public void printConsoleLetsGoOfItsReceiverAndPrinterWhenLeft() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		bluetooth(true, MAC);
		ActivityController<PrintActivity> screen = Robolectric.buildActivity(PrintActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PrintActivity.class).putExtra("printerName", "QR380A-1682A1")
						.putExtra("printerAddress", MAC).putExtra("order_no", "100002")).setup();
		PrintActivity print = screen.get();
		print.findViewById(R.id.disconnectButton).performClick();
		waitForText((TextView) print.findViewById(R.id.tipTextView), "连接打印机成功：true，22");
		// another app in front and back again, then the user leaves the screen
		screen.pause().stop().restart().start().resume();
		print.findViewById(R.id.backTextView).performClick();
		screen.pause().stop().destroy();
		assertFalse(print.isConnected());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication())
				.hasReceiverForIntent(new Intent("android.bluetooth.device.action.ACL_DISCONNECTED")));
	}

	@Test
	public void storeOrdersListsOneAddressRefreshesAndOpensAnOrder() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		StoreOrderActivity screen = start(StoreOrderActivity.class, new Intent().putExtra("sa_id", "202")
				.putExtra("name", "静安店").putExtra("status_ids", "latest,18,1").putExtra("order", "已接单"));
		XListView list = (XListView) screen.findViewById(R.id.listview1);
		assertEquals("静安店", ((TextView) screen.findViewById(R.id.search_storename)).getText().toString());
		assertEquals(Arrays.asList("100003", "100005"), rows(list));

		// Order 100003 is declined on the server, and the pull must drop it from the list.
		elsewhere("decline", "100003");
		pull(list);
		assertEquals(Arrays.asList("100005"), rows(list));

		// The extras handed on include the order id and the store name taken from this screen's
		// own extras.
		Intent order = tap(screen, list, 0);
		assertEquals("100005", order.getStringExtra("display_id"));
		assertEquals("18", order.getStringExtra("order_id"));
		assertEquals("已接单", order.getStringExtra("order"));
		assertEquals("静安店", order.getStringExtra("store_name"));
		screen.findViewById(R.id.iv_topback).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void unprintedListDropsAnOrderPrintedMeanwhileOnRefresh() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		WeidayinActivity screen = start(WeidayinActivity.class,
				new Intent().putExtra("status_ids", "latest").putExtra("order", "新订单"));
		XListView list = (XListView) screen.findViewById(R.id.listview1);
		assertEquals("未打印", ((TextView) screen.findViewById(R.id.tv_toptitle)).getText().toString());
		assertEquals(Arrays.asList("100001", "100002", "100003"), rows(list));

		// Printed elsewhere, order 100001 no longer belongs on the unprinted list once refreshed.
		elsewhere("print", "100001");
		pull(list);
		assertEquals(Arrays.asList("100002", "100003"), rows(list));

		// Row 1 after the refresh is 100003, so tapping follows the reloaded data, not the rows
		// first shown.
		Intent order = tap(screen, list, 1);
		assertEquals("100003", order.getStringExtra("display_id"));
		assertEquals("12", order.getStringExtra("order_id"));
		assertEquals("新订单", order.getStringExtra("order"));
	}

	@Test
	public void printedListTakesInAnOrderPrintedMeanwhileOnRefresh() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		YidayinActivity screen = start(YidayinActivity.class,
				new Intent().putExtra("status_ids", "18,1").putExtra("order", "已接单"));
		XListView list = (XListView) screen.findViewById(R.id.listview1);
		assertEquals("已打印", ((TextView) screen.findViewById(R.id.tv_toptitle)).getText().toString());
		assertEquals(Arrays.asList("100004"), rows(list));

		// The reverse case: an order printed elsewhere joins the printed list on refresh.
		elsewhere("print", "100005");
		pull(list);
		assertEquals(Arrays.asList("100004", "100005"), rows(list));

		Intent order = tap(screen, list, 1);
		assertEquals("100005", order.getStringExtra("display_id"));
		assertEquals("18", order.getStringExtra("order_id"));
		screen.findViewById(R.id.iv_topback).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void rowsShowTheirTagAndStatusAndAcceptNewOrders() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		StoreOrderActivity screen = start(StoreOrderActivity.class,
				new Intent().putExtra("sa_id", "201").putExtra("name", "徐汇店"));
		final XListView list = (XListView) screen.findViewById(R.id.listview1);
		assertEquals(Arrays.asList("100001", "100002", "100004", "100006", "100008"), rows(list));
		// The adapter index includes the header, so index 3 is the third order, 100004.
		ListAdapter adapter = list.getAdapter();

		View printedRow = adapter.getView(3, null, list); // 100004, printed, accepted
		assertEquals(R.drawable.denglu1, backgroundOf(printedRow.findViewById(R.id.yidayin_icon)));
		assertEquals(View.GONE, printedRow.findViewById(R.id.tv_button).getVisibility());
		assertEquals(View.GONE, printedRow.findViewById(R.id.iv_state).getVisibility());
		// recycled for an unprinted new order: the tag and the accept button follow the order
		View newRow = adapter.getView(1, printedRow, list); // 100001
		assertEquals(R.drawable.fadan3, backgroundOf(newRow.findViewById(R.id.yidayin_icon)));
		assertEquals(View.VISIBLE, newRow.findViewById(R.id.tv_button).getVisibility());
		assertEquals(View.GONE, newRow.findViewById(R.id.textview1).getVisibility());

		View delivered = adapter.getView(5, null, list); // 100008, status 5
		assertEquals(View.VISIBLE, delivered.findViewById(R.id.iv_state).getVisibility());
		assertEquals(R.drawable.state_success, imageOf(delivered.findViewById(R.id.iv_state)));
		View picked = adapter.getView(4, null, list); // 100006, status 10
		assertEquals(R.drawable.pop_pick, imageOf(picked.findViewById(R.id.imageview1)));

		// A successful accept removes its row; the wait ends once four rows remain.
		newRow.findViewById(R.id.tv_button).performClick();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(list).size() == 4;
			}
		});
		assertEquals("1", status("100001"));
		assertEquals(Arrays.asList("100002", "100004", "100006", "100008"), rows(list));

		// a refused accept keeps the row and shows the server's message
		elsewhere("decline", "100002");
		// The main screen's update dialog is remembered, so the wait below notices only a newer
		// dialog.
		final AlertDialog update = ShadowAlertDialog.getLatestAlertDialog(); // from the main screen
		adapter.getView(1, null, list).findViewById(R.id.tv_button).performClick();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != update;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("订单当前状态（已拒单）不能进行此操作", shadowOf(dialog).getMessage().toString());
		assertEquals(4, rows(list).size());
	}

	@Test
	public void twoAcceptsBeforeEitherAnswersEachTakeTheirOwnRow() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		StoreOrderActivity screen = start(StoreOrderActivity.class,
				new Intent().putExtra("sa_id", "201").putExtra("name", "徐汇店"));
		XListView list = (XListView) screen.findViewById(R.id.listview1);
		// Both accepts are sent before either answer is handled. Only 100001's accept succeeds,
		// and the list must then drop exactly that row.
		list.getAdapter().getView(1, null, list).findViewById(R.id.tv_button).performClick(); // 100001
		list.getAdapter().getView(2, null, list).findViewById(R.id.tv_button).performClick(); // 100002, fee over the balance
		ShopServerRule.settle();
		assertEquals(Arrays.asList("100002", "100004", "100006", "100008"), rows(list));
	}

	private static int backgroundOf(View view) {
		// The resource id the background drawable was created from, compared with the drawable ids
		// the adapter is expected to choose.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static int imageOf(View view) {
		// Only for views that are ImageViews; any other view throws a ClassCastException here.
		return shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private static List<String> linesStartingWith(List<String> log, String prefix) {
		// Matching lines keep their log order, so a list of several PRINT lines would show in the
		// failure message.
		List<String> hits = new ArrayList<String>();
		for (String line : log) {
			if (line.startsWith(prefix)) {
				hits.add(line);
			}
		}
		return hits;
	}

	private static String last(List<String> log) {
		// Throws on an empty log, so it is used only after a print was already seen.
		return log.get(log.size() - 1);
	}
}
