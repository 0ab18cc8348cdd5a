/*
 * Drives the printer settings screen under Robolectric against a shadowed Bluetooth adapter,
 * checking connection, discovery, the Bluetooth switch, the saved copy count and font size, and
 * the test print. A test first sets the adapter state with bluetooth(), then opens the screen with
 * open(). Rows are reached by asking the list's adapter for a fresh row view, so clicks land on
 * the listeners the adapter binds for that position. Connection results arrive as toasts, so tests
 * wait with awaitToast before reading the stored MAC or the header views. Each test ends by
 * driving the controller through pause, stop and destroy.
 */
package com.zalvebex.store;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvebex.store.person.ac.PrinterActivity;
import com.zalvebex.store.util.BlueToothInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static com.zalvebex.store.OldOrderScreensTest.app;
import static com.zalvebex.store.OldOrderScreensTest.awaitToast;
import static com.zalvebex.store.OldOrderScreensTest.printed;
import static com.zalvebex.store.ShopServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old printer settings screen (person.ac.PrinterActivity), as the order detail opens it. */
@RunWith(RobolectricTestRunner.class)
public class OldPrinterScreenTest {

	/**
	 * Address of the bonded printer, and the value BlueToothInfo is expected to hold after a
	 * successful connect.
	 */
	static final String MAC = "00:11:22:33:44:55";

	/**
	 * Supplies the fake shop server; the test print test reads the printed notes back from it
	 * through printed(shop, ...).
	 */
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	/** Bluetooth on, with the printer MAC bonded when bonded is true. */
	static BluetoothAdapter bluetooth(boolean bonded) {
		// Must run before open(), so that the state label and bonded list the screen builds on
		// setup already reflect this adapter.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice printer = adapter.getRemoteDevice(MAC);
		shadowOf(printer).setName("BT-58");
		// With bonded false the set is empty, so the screen starts with no paired row; the tests
		// that pass false never connect.
		shadowOf(adapter).setBondedDevices(bonded ? new HashSet<BluetoothDevice>(Collections.singleton(printer))
				: new HashSet<BluetoothDevice>());
		return adapter;
	}

	static ActivityController<PrinterActivity> open() {
		// setup() takes the activity through create, start and resume, so its views and list are
		// ready when the test reads them.
		return Robolectric.buildActivity(PrinterActivity.class).setup();
	}

	static ListView devices(PrinterActivity screen) {
		return (ListView) screen.findViewById(R.id.listview1);
	}

	static View row(PrinterActivity screen, int i) {
		ListView list = devices(screen);
		// A null convertView makes the adapter build a new row on each call, so row(screen, 0)
		// twice gives two views bound to the same position.
		return list.getAdapter().getView(i, null, list);
	}

	static String rowText(PrinterActivity screen, int i) {
		return ((TextView) row(screen, i).findViewById(R.id.textview1)).getText().toString();
	}

	static void connect(PrinterActivity screen, int i) throws Exception {
		// btn1 inside a row is its connect button; a click runs whatever the adapter bound for
		// that row.
		row(screen, i).findViewById(R.id.btn1).performClick();
	}

	@Test
	public void connectsABondedPrinterAndFailsOnAnUnpairedOne() throws Exception {
		BluetoothAdapter adapter = bluetooth(true);
		ActivityController<PrinterActivity> c = open();
		PrinterActivity screen = c.get();
		assertEquals("已开启", text(screen, R.id.tv_blue_state));
		// A row shows the name, the pairing state in parentheses, a newline, then the MAC.
		assertEquals("BT-58 ( 已配对 )\n" + MAC, rowText(screen, 0));

		connect(screen, 0);
		awaitToast("成功连接");
		assertEquals(MAC, BlueToothInfo.readMac(app()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_upversion1).getVisibility());
		assertEquals(MAC, text(screen, R.id.tv_blue_num));
		assertEquals("BT-58 ( 已配对 )", text(screen, R.id.tv_blue_name));
		// A second tap while already connected gives the already-connected toast at once rather
		// than a new connection.
		connect(screen, 0);
		assertEquals("已经连接上了", ShadowToast.getTextOfLatestToast());

		// a search lists what it finds; an unpaired printer does not connect
		screen.findViewById(R.id.ll_search).performClick();
		assertEquals("正在搜索", ShadowToast.getTextOfLatestToast());
		// The search button stays disabled for the whole discovery and is enabled again only after
		// the finished broadcast.
		assertFalse(screen.findViewById(R.id.ll_search).isEnabled());
		BluetoothDevice other = adapter.getRemoteDevice("66:77:88:99:AA:BB");
		shadowOf(other).setName("Other");
		// The found and finished broadcasts go to the screen's receiver; idling the main looper
		// delivers them before the list is read.
		app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
		app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		ShadowLooper.idleMainLooper();
		// After a search the list holds only what was found, so the bonded printer listed before
		// is gone.
		assertEquals(1, devices(screen).getAdapter().getCount());
		assertEquals("Other ( 未配对 )\n66:77:88:99:AA:BB", rowText(screen, 0));
		assertTrue(screen.findViewById(R.id.ll_search).isEnabled());
		connect(screen, 0);
		// An unpaired device gives two toasts in turn, closed and then failed, and the
		// connected-printer header is hidden again.
		awaitToast(screen.getString(R.string.conn_closed));
		awaitToast(screen.getString(R.string.conn_failed));
		assertEquals(View.GONE, screen.findViewById(R.id.lay_upversion1).getVisibility());
		// once paired, a second tap on the printer that failed connects it
		shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Collections.singleton(other)));
		// The bonded set now holds the found device, so the same row that failed before now
		// connects.
		connect(screen, 0);
		ShopServerRule.waitForToast("成功连接");
		assertEquals("66:77:88:99:AA:BB", text(screen, R.id.tv_blue_num));
		c.pause().stop().destroy();
	}

	@Test
	public void searchWithNothingFoundAndTheBluetoothSwitch() throws Exception {
		bluetooth(false);
		ActivityController<PrinterActivity> c = open();
		PrinterActivity screen = c.get();
		screen.findViewById(R.id.ll_search).performClick();
		app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		ShadowLooper.idleMainLooper();
		// With nothing found, the list shows one placeholder row with no connect button, and the
		// list itself is disabled.
		assertEquals(screen.getString(R.string.none_found), rowText(screen, 0));
		assertEquals(View.GONE, row(screen, 0).findViewById(R.id.btn1).getVisibility());
		assertFalse(devices(screen).isEnabled());

		// The state row toggles the adapter's enabled flag and its label; a search while it is off
		// only shows a toast.
		screen.findViewById(R.id.ll_state).performClick();
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals("已关闭", text(screen, R.id.tv_blue_state));
		screen.findViewById(R.id.ll_search).performClick();
		assertEquals("蓝牙未打开", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.ll_state).performClick();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals("已开启", text(screen, R.id.tv_blue_state));
		c.pause().stop().destroy();
	}

	@Test
	public void copiesFromOneToSixAndTheFontSizeAreSaved() {
		bluetooth(false);
		ActivityController<PrinterActivity> c = open();
		PrinterActivity screen = c.get();
		// Copies start at 1 and the minus button does not go below it; seven taps on plus from 1
		// stop at the upper bound of 6.
		assertEquals("1", text(screen, R.id.tv_order_number));
		screen.findViewById(R.id.btn_cut).performClick();
		assertEquals("1", text(screen, R.id.tv_order_number));
		for (int i = 0; i < 7; i++) {
			screen.findViewById(R.id.btn_add).performClick();
		}
		assertEquals("6", text(screen, R.id.tv_order_number));
		screen.findViewById(R.id.btn_cut).performClick();
		assertEquals("5", text(screen, R.id.tv_order_number));

		screen.findViewById(R.id.lay_font).performClick();
		// textview3 in the font dialog is the large option; picking it sets the label and closes
		// the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.textview3).performClick();
		assertEquals("大号", text(screen, R.id.tv_font_size));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		screen.findViewById(R.id.btn_save1).performClick();
		assertEquals(screen.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
		// After saving, the copy count reads back as 5 and the large font as 2.
		assertEquals(5, BlueToothInfo.readOrder(app()));
		assertEquals(2, BlueToothInfo.readFontSize(app()));
		c.pause().stop().destroy();
	}

	@Test
	public void testPrintPrintsTheSampleOncePerCopyOrAsksForAPrinter() throws Exception {
		bluetooth(true);
		// Written before the screen opens so the screen loads font size 2, which shows as size=3x3
		// in the printed note.
		BlueToothInfo.writeFontSize(app(), 2);
		ActivityController<PrinterActivity> c = open();
		PrinterActivity screen = c.get();
		// With no printer connected, the test print asks for a device and the server receives
		// nothing.
		screen.findViewById(R.id.btn_try).performClick();
		assertEquals(screen.getString(R.string.select_device), ShadowToast.getTextOfLatestToast());
		assertEquals(0, printed(shop, "234234234").size());

		connect(screen, 0);
		awaitToast("成功连接");
		// Two taps on plus from the default 1 give 3 copies, so the sample is printed three times.
		screen.findViewById(R.id.btn_add).performClick();
		screen.findViewById(R.id.btn_add).performClick();
		screen.findViewById(R.id.btn_try).performClick();
		List<String> notes = printed(shop, "订单编号：234234234");
		assertEquals(3, notes.size());
		assertTrue(notes.get(0), notes.get(0).contains("size=3x3"));
		c.pause().stop().destroy();
	}
}
