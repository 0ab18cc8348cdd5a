/*
 * Robolectric tests for the send tab, which publishes delivery orders through ShopServerRule's
 * server and inspects the JSON the server stored. Helpers share the tab controller: openTab or
 * buildTab must run first, because every other helper reads tab. Picker screens are started for a
 * result; tapFor builds them while the tab is stopped, and backToTab delivers their result by hand
 * and brings the tab back. Requests are asynchronous, so the tests use waitFor or settle before
 * reading the views or the server.
 */
package com.zalvebex.store;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvebex.store.main.MainActivity;
import com.zalvebex.store.main.Sendicon_scan;
import com.zalvebex.store.main.StoreSelectActivity;
import com.zalvebex.store.main.tab.SendOrderTabActivity;
import com.zalvebex.store.send.tab.AdressSelectActivity;
import com.zalvebex.store.util.LocalManager;

import org.junit.After;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static com.zalvebex.store.ShopServerRule.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "send" tab: publishing a delivery order against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SendOrderTabTest {

	@Rule
	public ShopServerRule shop = new ShopServerRule();

	/**
	 * Set only by buildTab. Until then it is null, and view(), tapFor and publish would fail.
	 */
	private ActivityController<SendOrderTabActivity> tab;

	/**
	 * The scan test sets this property, and it lasts for the JVM, so it is cleared after every
	 * test.
	 */
	@After
	public void noScanCode() {
		System.clearProperty("scanner.code");
	}

	/** Logs in and opens the "send" tab as the main screen builds it; waits for the sender address. */
	private SendOrderTabActivity openTab() throws Exception {
		buildTab();
		// The sender address view fills only once the tab's address request has answered.
		waitForText(R.id.textview6);
		return tab.get();
	}

	/** Logs in and opens the "send" tab as the main screen builds it; lets its requests come back. */
	private void buildTab() throws Exception {
		MainActivity main = StartAndLoginTest.logIn("shop001", "123456");
		tab = Robolectric.buildActivity(SendOrderTabActivity.class,
				StartAndLoginTest.tabIntent(shadowOf(main.getTabHost()), "send")).setup();
		// settle lets the tab's startup requests come back even when no view gets filled, for
		// example when the store has no sender address.
		ShopServerRule.settle();
	}

	private TextView view(int id) {
		return (TextView) tab.get().findViewById(id);
	}

	private String text(int id) {
		return view(id).getText().toString();
	}

	private void waitForText(final int id) throws Exception {
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(id).length() > 0;
			}
		});
	}

	/** Taps a view of the tab that starts a screen for a result; builds that screen (the tab stops meanwhile). */
	private <T extends Activity> T tapFor(int id, Class<T> screen, int requestCode) {
		tab.get().findViewById(id).performClick();
		// peek leaves the recorded start in place so backToTab can consume it later. The request
		// code is asserted because the tab tells its results apart by it.
		ShadowActivity.IntentForResult started = shadowOf(tab.get()).peekNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		// The tab is paused and stopped the way a real activity would be behind the new screen, so
		// backToTab can restart it in order.
		tab.pause().stop();
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	/** The screen has finished: the tab gets its result and comes back to the front. */
	private void backToTab(Activity screen) {
		assertTrue(screen.isFinishing());
		ShadowActivity.IntentForResult started = shadowOf(tab.get()).getNextStartedActivityForResult();
		// The tab receives onActivityResult with the code and data the finished screen set, as the
		// system would deliver them.
		shadowOf(tab.get()).receiveResult(started.intent, shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		tab.restart().resume();
	}

	private static void tapRow(ListView list, int position) {
		// Item click with a freshly built row view, passing the position as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Picks the receiver address through the place picker: types the text, taps the first match. */
	private void pickReceiver(String typed) throws Exception {
		// The place picker must be started with request code 100. Typing filters its list, and the
		// first row is tapped.
		AdressSelectActivity picker = tapFor(R.id.textview2, AdressSelectActivity.class, 100);
		((EditText) picker.findViewById(R.id.edit_adress)).setText(typed);
		tapRow((ListView) picker.findViewById(R.id.lv_adress), 0);
		backToTab(picker);
		// the fee the pick asks for answers before the test goes on
		ShopServerRule.settle();
	}

	/** Types a price and leaves the field, which asks the fee. */
	private void typePrice(String price) {
		EditText priceET = (EditText) view(R.id.edittext2);
		// The fee request is triggered when the price field loses focus, so focus is placed there
		// first and then moved to the quantity field.
		priceET.requestFocus();
		priceET.setText(price);
		view(R.id.edittext3).requestFocus();
	}

	private static String km(double lat1, double lng1, double lat2, double lng2) {
		// Builds the expected distance text the same way the tab does, with metres divided by 1000
		// to two decimals. For example, 3421.7 m becomes "3.42".
		float metres = AMapUtils.calculateLineDistance(new LatLng(lat1, lng1), new LatLng(lat2, lng2));
		return "距离发货地" + new DecimalFormat("0.00").format(metres / 1000) + "千米";
	}

	/** Publishes with the given button and returns the order the server stored. */
	private JsonObject publish(int button) throws Exception {
		int before = shop.server.getOrderCount();
		// The toast object from before the tap is kept so that an earlier success toast cannot end
		// the wait.
		final Toast last = ShadowToast.getLatestToast();
		view(button).performClick();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != last && "订单发布成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Exactly one new order must have been stored by this publish.
		assertEquals(before + 1, shop.server.getOrderCount());
		// the stand-in numbers new orders on from its data's highest display_id (100008)
		return shop.server.getOrder(String.valueOf(100000 + shop.server.getOrderCount()));
	}

	@Test
	public void defaultSenderAddressIsTheFirstOneThenComesFromTheCache() throws Exception {
		openTab();
		assertEquals("徐汇店(上海市徐汇区漕溪北路88号)", text(R.id.textview6));
		// a new tab screen shows it from the saved id and the cache, without the server
		shop.server.stop();
		// With the server stopped, a new tab still shows the same sender address, which can only
		// come from the saved id and the cache.
		SendOrderTabActivity again = Robolectric.buildActivity(SendOrderTabActivity.class).setup().get();
		assertEquals("徐汇店(上海市徐汇区漕溪北路88号)",
				((TextView) again.findViewById(R.id.textview6)).getText().toString());
	}

	/** Picks the store's sender address at the row from the tab's sender field. */
	private void pickSender(int row) throws Exception {
		// The store screen must be started with request code 101. Its list loads from the server,
		// so the test waits until both addresses are present before tapping.
		StoreSelectActivity select = tapFor(R.id.textview6, StoreSelectActivity.class, 101);
		final ListView list = (ListView) select.findViewById(R.id.listview1);
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		tapRow(list, row);
		backToTab(select);
	}

	@Test
	public void pickedSenderAddressIsShownUsedAndKept() throws Exception {
		openTab();
		pickReceiver("静安寺");
		pickSender(1);
		assertEquals("静安店(上海市静安区南京西路1266号)", text(R.id.textview6));
		// The distance is now measured from the picked store, not from the default one.
		assertEquals(km(31.2235, 121.4453, 31.2286, 121.4505), text(R.id.textview3));

		((EditText) view(R.id.edittext1)).setText("13700000000");
		((EditText) view(R.id.edittext2)).setText("30");
		// The published order carries the picked sender address's id.
		assertEquals("202", publish(R.id.btn1).get("sa_id").getAsString());
	}

	@Test
	public void elevenDigitPhoneFillsItsLastAddressDistanceAndFee() throws Exception {
		openTab();
		typePrice("30");
		EditText phone = (EditText) view(R.id.edittext1);
		// Ten digits trigger no lookup, so the address stays empty. The eleventh digit fills the
		// last address, the distance and then the fee line.
		phone.setText("1390000111");
		ShopServerRule.settle();
		assertEquals("", text(R.id.textview2));
		phone.setText("13900001111");
		waitForText(R.id.textview2);
		assertEquals("虹桥路1号", text(R.id.textview2));
		waitForText(R.id.textview4);
		assertEquals("账户余额：25.00", text(R.id.textview4));
		assertEquals(km(31.197, 121.439, 31.1935, 121.4372), text(R.id.textview3));
	}

	@Test
	public void placePickerReturnsTheTappedPlace() throws Exception {
		openTab();
		AdressSelectActivity picker = tapFor(R.id.textview2, AdressSelectActivity.class, 100);
		EditText typed = (EditText) picker.findViewById(R.id.edit_adress);
		ListView places = (ListView) picker.findViewById(R.id.lv_adress);
		typed.setText("浦东");
		// Both typed texts give two matches, so the place list follows the filter text.
		assertEquals(2, places.getAdapter().getCount());
		typed.setText("静安");
		assertEquals(2, places.getAdapter().getCount());
		tapRow(places, 0);
		backToTab(picker);
		assertEquals("静安寺(静安区南京西路1686号)", text(R.id.textview2));
		// After the pick, focus moves to the house-number field.
		assertTrue(view(R.id.edittext4).isFocused());

		((EditText) view(R.id.edittext1)).setText("13700000000");
		((EditText) view(R.id.edittext2)).setText("30");
		JsonObject to = publish(R.id.btn1).getAsJsonObject("shipping_address");
		// The chosen place is also sent split into district, city and province.
		assertEquals("静安区", to.get("district").getAsString());
		assertEquals("上海市", to.get("city").getAsString());
		assertEquals("上海市", to.get("province").getAsString());
	}

	@Test
	public void distanceToTheSenderIsShownInKilometres() throws Exception {
		openTab();
		pickReceiver("徐家汇");
		assertEquals(km(31.1955, 121.4374, 31.1935, 121.4372), text(R.id.textview3));
	}

	@Test
	public void leavingThePriceAsksTheFeeAndShowsItsAnswer() throws Exception {
		openTab();
		pickReceiver("静安寺");
		EditText price = (EditText) view(R.id.edittext2);
		price.setText("30.456");
		// A price typed with three decimals is shown rounded to two.
		assertEquals("30.46", price.getText().toString());
		typePrice("30");
		waitForText(R.id.textview4);
		assertEquals("账户余额：25.00", text(R.id.textview4));
		assertEquals("距离发货地3.42千米", text(R.id.textview3));

		// Here the fee answer marks the place as out of range: textview5 appears and the distance
		// text gains the out-of-range notice.
		pickReceiver("世纪公园");
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view(R.id.textview5).getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(text(R.id.textview3).contains("超出配送范围"));

		// This place's fee is more than the balance, so the fee line asks for a top-up.
		pickReceiver("七宝");
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(R.id.textview4).contains("请充值");
			}
		});
		assertEquals(View.VISIBLE, view(R.id.textview4).getVisibility());
	}

	@Test
	public void scannedNumberFillsTheThirdPartyNumber() throws Exception {
		openTab();
		Sendicon_scan scan = tapFor(R.id.scan_icon, Sendicon_scan.class, 108);
		// Without the scanner property the scan screen shows a toast and returns nothing, leaving
		// the number field empty.
		assertEquals("未扫描到单号", ShadowToast.getTextOfLatestToast());
		backToTab(scan);
		assertEquals("", text(R.id.per_number));

		System.setProperty("scanner.code", "SF1234567890");
		scan = tapFor(R.id.scan_icon, Sendicon_scan.class, 108);
		backToTab(scan);
		assertEquals("SF1234567890", text(R.id.per_number));
	}

	@Test
	public void dayAndTimeSlotsAreOfferedAndSent() throws Exception {
		openTab();
		pickReceiver("静安寺");
		Calendar now = Calendar.getInstance();
		// The test reads the real clock. Its expectations branch on whether the store is still
		// open, that is, before 22:00.
		boolean open = now.get(Calendar.HOUR_OF_DAY) < 22;
		// today: "immediate" first while the store is open
		view(R.id.select_time).performClick();
		Dialog times = ShadowDialog.getLatestDialog();
		assertEquals(open ? "立即送达" : "08:00", ((ListView) times.findViewById(R.id.listview1)).getAdapter().getItem(0));
		if (open) {
			times.findViewById(R.id.btn1).performClick();
			assertEquals("您发送的为即时单", ShadowToast.getTextOfLatestToast());
			assertEquals("立即送达-立即送达", text(R.id.select_time));
			((EditText) view(R.id.edittext1)).setText("13700000000");
			((EditText) view(R.id.edittext2)).setText("30");
			// An immediate order is stored with status "2". Publishing resets the form, so the
			// receiver is picked again afterwards.
			assertEquals("2", publish(R.id.btn1).get("order_status_id").getAsString());
			pickReceiver("静安寺");
		}

		view(R.id.textview1).performClick();
		Dialog days = ShadowDialog.getLatestDialog();
		ListView dayList = (ListView) days.findViewById(R.id.select_date_listview);
		// Five days are offered. The first is today only while the store is open, so the last day
		// is today plus 4 or plus 5.
		assertEquals(5, dayList.getAdapter().getCount());
		assertEquals(open, "今天".equals(dayList.getAdapter().getItem(0)));
		Calendar last = (Calendar) now.clone();
		last.add(Calendar.DATE, open ? 4 : 5);
		assertEquals(new SimpleDateFormat("MM-dd").format(last.getTime()), dayList.getAdapter().getItem(4));
		tapRow(dayList, 4);
		days.findViewById(R.id.sumbit_btn).performClick();
		assertEquals(dayList.getAdapter().getItem(4), text(R.id.textview1));

		// a later day: half-hour slots through the business hours 08:00-22:00
		view(R.id.select_time).performClick();
		times = ShadowDialog.getLatestDialog();
		ListView starts = (ListView) times.findViewById(R.id.listview1);
		ListView ends = (ListView) times.findViewById(R.id.listview2);
		// Half-hour starts from 08:00 to 22:00 give 14 × 2 + 1 = 29 rows. Row 4 is 08:00 + 4 × 30
		// min = 10:00.
		assertEquals(29, starts.getAdapter().getCount());
		assertEquals("08:00", starts.getAdapter().getItem(0));
		assertEquals("22:00", starts.getAdapter().getItem(28));
		tapRow(starts, 4);
		// The end list starts at the chosen start time, so end row 2 is 11:00.
		assertEquals("10:00", ends.getAdapter().getItem(0));
		tapRow(ends, 2);
		times.findViewById(R.id.btn1).performClick();
		assertEquals("10:00-11:00", text(R.id.select_time));

		((EditText) view(R.id.edittext1)).setText("13700000000");
		((EditText) view(R.id.edittext2)).setText("30");
		JsonObject order = publish(R.id.btn1);
		// the full date, with the year of that day (the next year after 31 December)
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(last.getTime()) + " 10:00-11:00",
				order.get("date_reservation").getAsString());
		// A reserved slot is stored with status "12", unlike the "2" used for an immediate order.
		assertEquals("12", order.get("order_status_id").getAsString());
	}

	@Test
	public void cashOnDeliveryIsSentAsTheChosenPayment() throws Exception {
		openTab();
		pickReceiver("静安寺");
		((EditText) view(R.id.edittext1)).setText("13700000000");
		((EditText) view(R.id.edittext2)).setText("30");
		// Choosing the second payment button must change the sent payment method.
		tab.get().findViewById(R.id.radiobtn2).performClick();
		JsonObject order = publish(R.id.btn1);
		assertEquals("货到付款", order.getAsJsonObject("order_payment").get("payment_method").getAsString());
	}

	@Test
	public void publishChecksTheFormAsksTheFeeStoresTheOrderAndResets() throws Exception {
		openTab();
		String[][] missing = {{"请填写正确的手机号", "", "30", "1"}, {"请填写订单金额", "13700000000", "", "1"},
			{"请填写商品份数", "13700000000", "30", ""}, {"请填写收货人地址", "13700000000", "30", "1"}};
		// Each row holds the expected toast followed by phone, price and quantity. The last row
		// fills all three but has no address.
		for (String[] m : missing) {
			((EditText) view(R.id.edittext1)).setText(m[1]);
			((EditText) view(R.id.edittext2)).setText(m[2]);
			((EditText) view(R.id.edittext3)).setText(m[3]);
			view(R.id.btn1).performClick();
			assertEquals(m[0], ShadowToast.getTextOfLatestToast());
		}
		// No failed check may create an order; the server still holds its original eight.
		assertEquals(8, shop.server.getOrderCount());

		pickReceiver("静安寺");
		((EditText) view(R.id.edittext3)).setText("2");
		((EditText) view(R.id.edittext4)).setText("5号楼");
		JsonObject order = publish(R.id.btn1);
		// The house number is appended to the picked place's text.
		assertEquals("静安寺(静安区南京西路1686号)5号楼", order.getAsJsonObject("shipping_address").get("address").getAsString());
		assertEquals("13700000000", order.getAsJsonObject("shipping_address").get("telephone").getAsString());
		assertEquals("线上已支付", order.getAsJsonObject("order_payment").get("payment_method").getAsString());
		assertEquals("2", order.get("order_status_id").getAsString());
		// After a successful publish the phone and address are cleared, the quantity returns to
		// "1", and the distance returns to zero.
		assertEquals("", text(R.id.edittext1));
		assertEquals("", text(R.id.textview2));
		assertEquals("1", text(R.id.edittext3));
		assertEquals("距离发货地0.00千米", text(R.id.textview3));
	}

	@Test
	public void aRefusedFeeEndsThePublishUntilItIsTappedAgain() throws Exception {
		openTab();
		pickReceiver("世纪公园");
		((EditText) view(R.id.edittext1)).setText("13700000000");
		((EditText) view(R.id.edittext2)).setText("30");
		// The fee for this out-of-range place is refused, so this tap stores nothing.
		view(R.id.btn1).performClick();
		ShopServerRule.settle();
		pickReceiver("静安寺");
		assertEquals(8, shop.server.getOrderCount());
		// After a valid place is picked, a fresh tap publishes normally.
		publish(R.id.btn1);
	}

	@Test
	public void aFeeSkippedForWantOfADistanceEndsThePublishToo() throws Exception {
		// the saved sender address is no longer among the store's: no sender, so no distance
		LocalManager.getInstance(RuntimeEnvironment.getApplication()).setShare("address_id101", "999");
		// With the saved sender id pointing at an address the store lacks, the tab shows no
		// sender, and no distance or fee can be worked out.
		buildTab();
		assertEquals("", text(R.id.textview6));
		pickReceiver("静安寺");
		((EditText) view(R.id.edittext1)).setText("13700000000");
		((EditText) view(R.id.edittext2)).setText("30");
		view(R.id.btn1).performClick();
		ShopServerRule.settle();
		// a sender picked later asks the fee, which must not send the order
		pickSender(0);
		ShopServerRule.settle();
		assertEquals(8, shop.server.getOrderCount());
		publish(R.id.btn1);
	}

	@Test
	public void aStoreWithoutSenderAddressesOpensTheTab() throws Exception {
		JsonObject data = ShopServerRule.data();
		// Giving the first store an empty address list, and restarting the server on that data,
		// checks that the tab still opens with no sender shown.
		data.getAsJsonArray("stores").get(0).getAsJsonObject().add("addresses", new JsonArray());
		shop.restartOn(data);
		buildTab();
		assertEquals("", text(R.id.textview6));
	}

	@Test
	public void publishAndPrintSendsTheLabelToThePrinterAndReportsIt() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(printer).setName("QR380A");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
		openTab();
		pickReceiver("静安寺");
		((EditText) view(R.id.edittext1)).setText("13700000000");
		((EditText) view(R.id.edittext2)).setText("30");
		// The send-and-print button publishes and then prints. The test waits for the server's
		// print flag before reading the log.
		final JsonObject order = publish(R.id.sendprint_order);
		final String id = order.get("display_id").getAsString();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(shop.server.getOrder(id).get("print").getAsString());
			}
		});
		List<String> printed = Files.readAllLines(shop.printLog.toPath(), StandardCharsets.UTF_8);
		assertTrue(printed.contains("CPCL BARCODE 25,445 type=1 rotate=0 width=2 height=80: " + id));
		// The print command must be the last line, after the barcode that carries the new order's
		// display id.
		assertEquals("CPCL PRINT horizontal=1 skip=1", printed.get(printed.size() - 1));
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		openTab();
		// Both the down and up key events are sent, as a real back press would send them.
		tab.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tab.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("退出本程序您将无法收到订单提醒，确认退出吗", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The confirmation dialog only asks; the tab is not finishing until the user confirms.
		assertFalse(tab.get().isFinishing());
	}
}
