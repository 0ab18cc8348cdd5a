/*
 * Robolectric tests for the Bluetooth printer settings screen and for printing from the order
 * detail, run against the local shop server that ShopServerRule provides. Each test first sets the
 * shadow adapter's state through bluetooth(), then opens screens through open() or follow() so
 * that closeScreens can tear them down afterwards. Results are checked in two ways: by polling the
 * server's stored order until its "print" field turns "1", or by reading the rule's print log file
 * and counting lines that contain expected fragments. A print only goes out after the connected
 * toast has appeared, so tests wait for that toast before tapping print.
 */
package com.zalvebex.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.uc56.core.API.APIListener;
import com.uc56.core.API.exception.ApiException;
import com.uc56.core.API.shop.OrderAPI;
import com.uc56.core.API.shop.bean.OrderEntity;
import com.uc56.core.API.shop.resp.OrderListResp;
import com.zalvebex.store.main.MainActivity;
import com.zalvebex.store.main.tab.PersonalTabActivity;
import com.zalvebex.store.order.tab.OrderActivity;
import com.zalvebex.store.person.tab.PrinterActivity;
import com.zalvebex.store.util.BlueToothInfo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static com.zalvebex.store.ShopServerRule.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Printing: the Bluetooth printer settings screen and printing from the order detail. */
@RunWith(RobolectricTestRunner.class)
public class PrintingTest {

	/**
	 * The bonded test printer's address. ROW is the text the settings list adapter is expected to
	 * return for that printer: its name, a newline, then this address.
	 */
	static final String MAC = "00:0C:BF:16:82:A1";
	static final String ROW = "QR380A\n" + MAC;

	/**
	 * The rule supplies the server (orders, print flags), the print log file, and the waitFor,
	 * settle and waitForToast helpers used throughout.
	 */
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	/** Screens that may hold a printer connection; destroyed after the test (the flag is static). */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	/**
	 * Every screen opened through open() is shut down here, so a connection made in one test
	 * cannot affect the next one.
	 */
	@After
	public void closeScreens() {
		for (ActivityController<?> c : opened) {
			// The controller needs the lifecycle in Android's order, pause then stop then destroy,
			// and it drives each callback in turn.
			c.pause().stop().destroy();
		}
		// The POS-terminal test sets this property, and system properties last for the whole JVM,
		// so it must be cleared even when that test fails.
		System.clearProperty("weipos.terminal");
	}

	/**
	 * Sets the default adapter on or off and replaces its bonded set with either nothing or the
	 * single test printer. The adapter is returned so tests can check isEnabled or isDiscovering.
	 * Calling this again partway through a test changes the state the screens see next.
	 */
	private static BluetoothAdapter bluetooth(boolean on, boolean bondPrinter) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(on);
		Set<BluetoothDevice> bonded = new HashSet<BluetoothDevice>();
		if (bondPrinter) {
			bonded.add(printerDevice());
		}
		// The bonded set is always replaced, so bondPrinter=false leaves the adapter with no
		// bonded devices rather than keeping earlier ones.
		shadowOf(adapter).setBondedDevices(bonded);
		return adapter;
	}

	/**
	 * Each call creates a new shadow device with the same address, named so that the list row
	 * matches ROW.
	 */
	private static BluetoothDevice printerDevice() {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(MAC);
		shadowOf(device).setName("QR380A");
		return device;
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() runs create, start and resume before the activity is returned. The controller is
		// recorded so closeScreens can destroy it.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** Starts what the given screen started last, as the system would. */
	private <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the intent. If the screen started nothing it returns
		// null, and the line that reads the component then throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return open(cls, next);
	}

	/**
	 * With a null order number the extra is left out, the same way the settings screen is opened
	 * from the personal tab.
	 */
	private PrinterActivity printerScreen(String orderNo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrinterActivity.class);
		if (orderNo != null) {
			intent.putExtra("order_no", orderNo);
		}
		return open(PrinterActivity.class, intent);
	}

	/** The order detail as an order list row opens it, after logging in. */
	private OrderActivity orderDetail(String displayId, String statusId) throws Exception {
		// The detail screen loads the order from the server, so a session is opened first. The
		// extras copy what an order list row sends: the tab label, the display id and the status
		// id.
		StartAndLoginTest.logIn("shop001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
		intent.putExtra("order", "待处理");
		intent.putExtra("display_id", displayId);
		intent.putExtra("order_id", statusId);
		final OrderActivity detail = open(OrderActivity.class, intent);
		// The order-number view fills only once the detail request has answered, so this wait
		// marks the order as loaded.
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.tv_order_number_m)).length() > 0;
			}
		});
		return detail;
	}

	private void waitUntilPrinted(final String displayId) throws Exception {
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls the server's copy of the order until its "print" field reads "1". That
				// field is what the app's print report sets.
				return "1".equals(shop.server.getOrder(displayId).get("print").getAsString());
			}
		});
	}

	/** The display ids the printed filter ("print" = "1") lists among the pending orders. */
	private static List<String> printedList(Activity context) throws Exception {
		// The one-element array lets the anonymous listener mark completion, since it can only
		// capture final locals.
		final List<String> ids = new ArrayList<String>();
		final boolean[] done = new boolean[1];
		// The request is asynchronous. Both callbacks set done, so the wait below always ends. On
		// failure the returned list is simply empty, and a later contains check then fails instead
		// of hanging.
		OrderAPI.getInstance(context).getOrderList(1, 10, "18,1", "1", null, new APIListener<OrderListResp>() {
			public void onStart() {
			}

			public void onComplate(OrderListResp t) {
				for (OrderEntity o : t.getInfo().getOrders()) {
					ids.add(o.getDisplay_id());
				}
				done[0] = true;
			}

			public void onFail(ApiException e) {
				done[0] = true;
			}
		});
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
		return ids;
	}

	private List<String> printLog() throws Exception {
		// The log file exists only once something has been printed. A missing file therefore
		// counts as an empty log, which is what the "nothing printed" assertions rely on.
		if (!shop.printLog.exists()) {
			return Collections.emptyList();
		}
		return Files.readAllLines(shop.printLog.toPath(), StandardCharsets.UTF_8);
	}

	private static int count(List<String> lines, String part) {
		int n = 0;
		for (String line : lines) {
			// This is a substring match, so a fragment like "CPCL " counts every CPCL line, PAGE
			// and PRINT alike.
			if (line.contains(part)) {
				n++;
			}
		}
		return n;
	}

	private static View rowButton(ListView list, int position) {
		// The row is taken from the adapter rather than from the ListView's children, so it works
		// whether or not the list has laid out its rows.
		return list.getAdapter().getView(position, null, list).findViewById(R.id.btn1);
	}

	/** Taps the printer's row and waits for the connection. */
	private static void connect(PrinterActivity screen) throws Exception {
		// Row 0 is the only row in these tests: the single bonded printer.
		rowButton((ListView) screen.findViewById(R.id.listview1), 0).performClick();
		waitForToast("连接打印机成功");
	}

	@Test
	public void personalTabPrinterEntryListsBondedPrintersAndConnectsOne() throws Exception {
		bluetooth(true, true);
		MainActivity main = StartAndLoginTest.logIn("shop001", "123456");
		PersonalTabActivity personal = Robolectric.buildActivity(PersonalTabActivity.class,
				StartAndLoginTest.tabIntent(shadowOf(main.getTabHost()), "personal")).setup().get();
		// Tapping the printer entry on the personal tab starts the settings screen, which follow()
		// then builds.
		personal.findViewById(R.id.lin_printe).performClick();
		PrinterActivity screen = follow(personal, PrinterActivity.class);

		assertEquals("打印机设置", ((TextView) screen.findViewById(R.id.tv_toptitle)).getText().toString());
		assertEquals("已开启", ((TextView) screen.findViewById(R.id.tv_blue_state)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.listview1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(ROW, list.getAdapter().getItem(0));

		connect(screen);
		// A successful connection stores the printer's address, which later screens read back
		// through BlueToothInfo.
		assertEquals(MAC, BlueToothInfo.readMac(screen));
	}

	@Test
	public void searchAddsFoundPrintersOrSaysNoneWereFound() throws Exception {
		BluetoothAdapter adapter = bluetooth(true, true);
		PrinterActivity screen = printerScreen(null);
		ListView list = (ListView) screen.findViewById(R.id.listview1);
		View search = screen.findViewById(R.id.ll_search);
		// Before any search the list shows the one bonded printer.
		assertEquals(1, list.getChildCount());

		// the search clears the paired rows from the list shown
		search.performClick();
		// Runs the work posted to the main looper, so the list and toast reflect the search having
		// started.
		shadowOf(screen.getMainLooper()).idle();
		assertEquals(0, list.getChildCount());
		assertEquals("正在搜索", ShadowToast.getTextOfLatestToast());
		assertTrue(adapter.isDiscovering());
		assertFalse(search.isEnabled());
		// Ending discovery without any ACTION_FOUND leaves a single placeholder row whose connect
		// button is hidden. The search view is also enabled again.
		screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(screen.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(screen.getString(R.string.none_found), list.getAdapter().getItem(0));
		assertEquals(View.GONE, rowButton(list, 0).getVisibility());
		assertTrue(search.isEnabled());

		search.performClick();
		// A found-device broadcast during the second search replaces the placeholder with the
		// printer's row, and its button is visible again.
		screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, printerDevice()));
		shadowOf(screen.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(ROW, list.getAdapter().getItem(0));
		assertEquals(View.VISIBLE, rowButton(list, 0).getVisibility());
	}

	@Test
	public void bluetoothSwitchTurnsTheAdapterOffAndOn() {
		BluetoothAdapter adapter = bluetooth(true, false);
		PrinterActivity screen = printerScreen(null);
		TextView state = (TextView) screen.findViewById(R.id.tv_blue_state);

		// The state row toggles the adapter. The assertions check both the adapter and the label.
		screen.findViewById(R.id.ll_state).performClick();
		assertFalse(adapter.isEnabled());
		assertEquals("已关闭", state.getText().toString());
		// Searching while Bluetooth is off only shows a toast. It does not disable the search view
		// the way a real search does.
		screen.findViewById(R.id.ll_search).performClick();
		assertEquals("蓝牙未打开", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.findViewById(R.id.ll_search).isEnabled());

		screen.findViewById(R.id.ll_state).performClick();
		assertTrue(adapter.isEnabled());
		assertEquals("已开启", state.getText().toString());
	}

	@Test
	public void fontSizeIsChosenInItsDialogAndKeptOnSave() {
		bluetooth(true, false);
		PrinterActivity screen = printerScreen(null);
		TextView size = (TextView) screen.findViewById(R.id.tv_font_size);
		assertEquals("小号", size.getText().toString());

		screen.findViewById(R.id.lay_font).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Picking the third option closes the dialog and updates the label at once, but
		// readFontSize still returns 0: the choice is stored only on save.
		dialog.findViewById(R.id.textview3).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("大号", size.getText().toString());
		assertEquals(0, BlueToothInfo.readFontSize(screen));

		screen.findViewById(R.id.btn_save1).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// After saving, the stored font size is 2 and the order setting is 1. A freshly opened
		// screen then shows the saved size, proving it is read back.
		assertEquals(2, BlueToothInfo.readFontSize(screen));
		assertEquals(1, BlueToothInfo.readOrder(screen));
		assertEquals("大号", ((TextView) printerScreen(null).findViewById(R.id.tv_font_size)).getText().toString());
	}

	@Test
	public void testPrintNeedsAConnectedPrinter() throws Exception {
		bluetooth(true, true);
		PrinterActivity screen = printerScreen("100005");
		// The order number comes from the intent. With no printer connected, the tap shows only a
		// toast.
		screen.findViewById(R.id.btn_try).performClick();
		assertEquals("请先选择并连接打印机", ShadowToast.getTextOfLatestToast());
		// settle lets any pending request finish, so the empty log and the unchanged "0" flag
		// prove that no print or report happened.
		ShopServerRule.settle();
		assertTrue(printLog().isEmpty());
		assertEquals("0", shop.server.getOrder("100005").get("print").getAsString());
	}

	@Test
	public void testPrintPrintsAManyProductOrderOnceAndReportsIt() throws Exception {
		bluetooth(true, true);
		StartAndLoginTest.logIn("shop001", "123456");
		PrinterActivity screen = printerScreen("100001");
		connect(screen);
		screen.findViewById(R.id.btn_try).performClick();
		waitUntilPrinted("100001");
		ShopServerRule.settle();

		List<String> log = printLog();
		// One PAGE line and one PRINT line mean a single print job. Fields that appear on both
		// slips are counted twice, while the remark and the barcode appear once.
		assertEquals(1, count(log, "CPCL PAGE"));
		assertEquals(1, count(log, "CPCL PRINT"));
		// the two parts of the label: the upper and the lower slip
		assertEquals(2, count(log, "订单编号:7300000001"));
		assertEquals(2, count(log, "收件人:王先生13900001111"));
		assertEquals(2, count(log, "商品:[鲜肉小馄饨, 葱油拌面]"));
		assertEquals(1, count(log, "备注:少放葱"));
		assertEquals(1, count(log, "BARCODE 25,445"));
	}

	@Test
	public void orderDetailWithoutAPrinterLeadsToThePrinterSettingsForThatOrder() throws Exception {
		// With the adapter off, the detail screen cannot connect, so tapping print offers the
		// settings screen instead.
		bluetooth(false, true);
		OrderActivity detail = orderDetail("100005", "18");
		detail.findViewById(R.id.print_order).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("打印机未连接，是否前往打印机设置？", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button finishes the detail screen and starts the settings screen with this
		// order's number as "order_no".
		shadowOf(detail.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
		// peek leaves the intent in place so that follow() can consume it on the next line.
		Intent next = shadowOf(detail).peekNextStartedActivity();
		assertEquals("100005", next.getStringExtra("order_no"));

		PrinterActivity screen = follow(detail, PrinterActivity.class);
		// Tapping the state row switches Bluetooth back on before connecting; otherwise connect
		// would find it off.
		screen.findViewById(R.id.ll_state).performClick();
		connect(screen);
		screen.findViewById(R.id.btn_try).performClick();
		waitUntilPrinted("100005");
		List<String> log = printLog();
		assertEquals(1, count(log, "CPCL PRINT"));
		assertEquals(2, count(log, "收件人:陈女士13500004444"));
	}

	@Test
	public void orderDetailPrintsTheLabelOnTheConnectedPrinter() throws Exception {
		bluetooth(true, true);
		OrderActivity detail = orderDetail("100005", "18");
		// With Bluetooth on and the printer bonded, the detail screen connects by itself when it
		// opens.
		waitForToast("连接打印机成功");
		detail.findViewById(R.id.print_order).performClick();
		waitUntilPrinted("100005");
		ShopServerRule.settle();

		List<String> log = printLog();
		assertEquals(1, count(log, "CPCL PRINT"));
		assertEquals(2, count(log, "订单编号:7300000005"));
		assertEquals(2, count(log, "收件人:陈女士13500004444"));
		assertEquals(2, count(log, "商品:[水果拼盘]"));
		// The label goes out as CPCL only. No POS-terminal lines are written when the terminal
		// property is unset.
		assertEquals(0, count(log, "POS "));
		assertTrue(detail.findViewById(R.id.print_order).isEnabled());
		// The printed order must also appear in the list filtered for printed orders, read through
		// the app's own API.
		assertTrue(printedList(detail).contains("100005"));
	}

	@Test
	public void orderDetailOnAPosTerminalPrintsTheReceiptOnItsOwnPrinter() throws Exception {
		// This property switches the detail screen to the terminal's own printer path, which
		// writes POS lines instead of CPCL.
		System.setProperty("weipos.terminal", "true");
		bluetooth(true, false);
		final OrderActivity detail = orderDetail("100005", "18");
		final View print = detail.findViewById(R.id.print_order);
		print.performClick();
		// The print button is disabled straight after the tap and comes back only after a delay,
		// which stops repeated taps.
		assertFalse(print.isEnabled());
		waitUntilPrinted("100005");

		List<String> log = printLog();
		assertEquals(0, count(log, "CPCL "));
		assertEquals(1, count(log, "POS QRCODE"));
		assertEquals(1, count(log, "POS TEXT font=SONG size=EXTRALARGE style=NORMAL align=CENTER: "));
		assertEquals(1, count(log, "\\n订单编号：\\n100005\\n收货人：陈女士\\n收货电话：13500004444"));
		// The tabs are real tab characters in the log line, while the "\\n" sequences are literal
		// backslash-n text.
		assertEquals(1, count(log, "1水果拼盘\t\t\t45.00\t\t\t1\\n"));
		// the print button comes back after its guard time
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return print.isEnabled();
			}
		});
		// the terminal's own printer needs no Bluetooth
		bluetooth(false, false);
		// This count is checked immediately after the click with no wait, so the assertion expects
		// the terminal path to write its log line before performClick returns.
		print.performClick();
		assertEquals(2, count(printLog(), "POS QRCODE"));
	}

	@Test
	public void aFailedReconnectOnResumeOffersThePrinterSettings() throws Exception {
		bluetooth(true, true);
		OrderActivity detail = orderDetail("100005", "18");
		waitForToast("连接打印机成功");
		// Removing the bond after the first connection makes the reconnect attempt in onResume
		// fail.
		bluetooth(true, false);
		// Index 0 is the detail screen, because orderDetail is the only call in this test that
		// goes through open().
		opened.get(0).pause().resume();
		ShopServerRule.settle();
		detail.findViewById(R.id.print_order).performClick();
		assertEquals("打印机未连接，是否前往打印机设置？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShopServerRule.settle();
		// Tapping print after the failed reconnect only shows the offer dialog, so the order's
		// print flag stays "0".
		assertEquals("0", shop.server.getOrder("100005").get("print").getAsString());
	}

	@Test
	public void anOrderThatDoesNotLoadIsToldAndNeitherPrintedNorCancelled() throws Exception {
		bluetooth(true, true);
		StartAndLoginTest.logIn("shop001", "123456");
		// Stopping the server after login makes the order load fail, while the Bluetooth
		// connection still succeeds without it.
		shop.server.stop();
		final OrderActivity detail = open(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
				.putExtra("order", "待处理").putExtra("display_id", "100005").putExtra("order_id", "18"));
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedToast(detail.getString(com.example.gkshop_core.R.string.server_not_reached))
						&& ShadowToast.showedToast("连接打印机成功");
			}
		});
		// The latest dialog before the taps is kept so the identity check below can show that
		// neither tap opened a new dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		detail.findViewById(R.id.print_order).performClick();
		detail.findViewById(R.id.btn1).performClick();
		assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(printLog().isEmpty());
	}

	@Test
	public void noBluetoothAdapterSaysSoAndClosesThePrinterScreen() {
		// This shadow flag is static and affects later tests, so the finally block always restores
		// it.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		try {
			PrinterActivity screen = printerScreen(null);
			assertEquals("未检测到蓝牙设备", ShadowToast.getTextOfLatestToast());
			assertTrue(screen.isFinishing());
		} finally {
			ShadowBluetoothAdapter.setIsBluetoothSupported(true);
		}
	}
}
