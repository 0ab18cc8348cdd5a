/*
 * Exercises the older screens under Robolectric against the fake server of ShopServerRule: the old
 * send order form, the discount activity list and form, the goods screens, my orders and the old
 * change password screen. The helpers act as a user would. type() focuses a field before filling
 * it. pickDistrict() and pickAddress() drive the district popup and the place picker activity, and
 * feed the picker's result back. calculateFee(), waitForText() and the list loaders wait until an
 * asynchronous reply shows on screen. Most tests log in first so requests carry a session; post()
 * sends requests straight to the server to change its state behind a screen, and shop.server is
 * read back to check what a screen sent.
 */
package com.zalvebex.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalviren.androidutils.AES;
import com.zalvebex.store.login.ac.LoginActivity;
import com.zalvebex.store.main.AppStartActivity;
import com.zalvebex.store.order.manger.ac.AddGoodActivity;
import com.zalvebex.store.order.manger.ac.EditGoodActivity;
import com.zalvebex.store.order.manger.ac.GoodsActivity;
import com.zalvebex.store.order.manger.ac.MessageDetailActivity;
import com.zalvebex.store.order.manger.ac.MyOrderActivity;
import com.zalvebex.store.parautil.UserInfoUtils;
import com.zalvebex.store.person.ac.ChangePassWordActivity;
import com.zalvebex.store.release.ac.SendOrderActivity;
import com.zalvebex.store.send.tab.AdressSelectActivity;
import com.zalvebex.store.shop.ac.MarketingActivity;
import com.zalvebex.store.shop.ac.MarketingAddActivity;
import com.zalvebex.store.shop.ac.MarketingTypeActivity;
import com.zalvebex.store.util.HttpUtil;
import com.zalvebex.store.util.Utils;

import com.zalvebex.store.util.BlueToothInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.zalvebex.store.ShopServerRule.waitForToast;
import static com.zalvebex.store.ShopServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older screens of part 2: old send order, discount activities, my orders, old change password. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensPart2Test {

	/**
	 * Gives each test a fresh fake server; tests read orders, passwords and counts from
	 * shop.server and can stop or restart it.
	 */
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	// ---- helpers ----

	/** Types into a field, which takes the focus as a tap on it gives it (Robolectric keeps its own). */
	static void type(Activity a, int id, String s) {
		TextView field = (TextView) a.findViewById(id);
		field.requestFocus();
		shadowOf(a).setCurrentFocus(field);
		// The text is set only after focus is in place, so a reaction the screen ties to the
		// focused field sees the change, as at the amount field where 012 turns into 12.
		field.setText(s);
	}

	static void waitForText(final Activity a, final int id, final String text) throws Exception {
		// Returns once the view's text equals the expected one, as judged by
		// ShopServerRule.waitFor; used where the text comes from a server reply.
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	/** Picks a district from the popup list of the old send order form. */
	static void pickDistrict(SendOrderActivity send, String district) {
		send.findViewById(R.id.btn1).performClick();
		// btn1 opens the district list as a popup window; the latest popup is read from the
		// application's shadow.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView list = (ListView) popup.findViewById(R.id.listview1);
		// The row is found by the district's index in the regions array, so the caller names a
		// district rather than a position; a name not in the array gives -1.
		int position = Arrays.asList(send.getResources().getStringArray(R.array.regions)).indexOf(district);
		list.performItemClick(null, position, 0);
	}

	/** Taps the address row, searches the place picker it opens and hands the first hit back. */
	static void pickAddress(SendOrderActivity send, String search) {
		((View) send.findViewById(R.id.edittext4).getParent()).performClick();
		// The address row starts the place picker for a result; the picker is then built by hand
		// from that same intent.
		ShadowActivity.IntentForResult started = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(AdressSelectActivity.class.getName(), started.intent.getComponent().getClassName());
		AdressSelectActivity picker = Robolectric.buildActivity(AdressSelectActivity.class, started.intent).setup().get();
		type(picker, R.id.edit_adress, search);
		((ListView) picker.findViewById(R.id.lv_adress)).performItemClick(null, 0, 0);
		assertTrue(picker.isFinishing());
		// Hands the picker's result code and intent back to the form as the system would, which
		// fills the address field.
		shadowOf(send).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** Fills the old send order form as a user does, address 人民广场 with floor 3楼. */
	static SendOrderActivity filledSendOrderForm() throws Exception {
		// Logging in first stores the session cookie that the form's requests send.
		StartAndLoginTest.logIn("shop001", "123456");
		SendOrderActivity send = Robolectric.buildActivity(SendOrderActivity.class).setup().get();
		type(send, R.id.edittext1, "刘先生");
		type(send, R.id.edittext2, "13911112222");
		type(send, R.id.edittext3, "58.5");
		type(send, R.id.edittext9, "2");
		type(send, R.id.edittext5, "蛋糕");
		pickDistrict(send, "黄浦区");
		pickAddress(send, "人民广场");
		// The floor is typed after the address; on publishing the two are joined with no separator
		// (see 360).
		type(send, R.id.edit_lou, "3楼");
		return send;
	}

	static void calculateFee(final SendOrderActivity send) throws Exception {
		// btn3 asks the server for the delivery fee; the helper returns once the fee field is no
		// longer empty.
		send.findViewById(R.id.btn3).performClick();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(send, R.id.edittext6).length() > 0;
			}
		});
	}

	/**
	 * Builds the request URL from the method name and the given key=value fields and posts it with
	 * the stored cookies, returning the raw reply text; used to log out or add an order without a
	 * screen.
	 */
	static String post(String method, String... fields) {
		Application app = RuntimeEnvironment.getApplication();
		return HttpUtil.PostResult(Utils.getInstance().getNamespace(),
				HttpUtil.getUrl(app, "method=" + method, Arrays.asList(fields)), UserInfoUtils.readCookies(app));
	}

	// ---- 1. old send order ----

	@Test
	public void oldSendOrderPublishesAndResetsTheForm() throws Exception {
		SendOrderActivity send = filledSendOrderForm();
		assertEquals("发布订单", text(send, R.id.tv_toptitle));
		assertEquals("黄浦区", text(send, R.id.edittext7));
		assertEquals("人民广场", text(send, R.id.edittext4));
		((RadioGroup) send.findViewById(R.id.radiobtn1)).check(R.id.radiobtn3);
		calculateFee(send);
		// 5.4 km from the store: 8.00 for 3 km, then 3.00 for each started km
		assertEquals("¥: 17.00", text(send, R.id.edittext6));

		// Counted before publishing so the check below proves exactly one new order; the fake
		// server gives it the id 100009.
		int before = shop.server.getOrderCount();
		send.findViewById(R.id.btn2).performClick();
		waitForToast("订单发布成功");
		assertEquals(before + 1, shop.server.getOrderCount());
		JsonObject order = shop.server.getOrder("100009");
		JsonObject to = order.getAsJsonObject("shipping_address");
		assertEquals("刘先生", to.get("name").getAsString());
		assertEquals("人民广场3楼", to.get("address").getAsString());
		assertEquals("黄浦区", to.get("district").getAsString());
		assertEquals("13911112222", to.get("telephone").getAsString());
		assertEquals("线上已支付", order.getAsJsonObject("order_payment").get("payment_method").getAsString());
		assertEquals("58.50", order.get("order_total").getAsString());
		assertEquals("蛋糕", order.get("comment").getAsString());
		// An order for immediate delivery is stored with status 2; a picked delivery time gives
		// status 12 (see 456).
		assertEquals("2", order.get("order_status_id").getAsString());
		// The latitude comes from the place picked in the picker, not from typed text.
		assertEquals("31.2304", order.get("latitude").getAsString());

		// the form is reset; district and floor stay
		for (int id : new int[] {R.id.edittext1, R.id.edittext2, R.id.edittext3, R.id.edittext4, R.id.edittext5,
				R.id.edittext6, R.id.edittext9}) {
			assertEquals("", text(send, id));
		}
		// After publishing, the delivery time label goes back to its immediate-delivery default.
		assertEquals("即时送达", text(send, R.id.textview1));
		assertEquals(R.id.radiobtn2, ((RadioGroup) send.findViewById(R.id.radiobtn1)).getCheckedRadioButtonId());
		assertEquals("黄浦区", text(send, R.id.edittext7));
		assertEquals("3楼", text(send, R.id.edit_lou));
		assertTrue(send.findViewById(R.id.btn2).isEnabled());
	}

	@Test
	public void oldSendOrderChecksItsFieldsAndClearsAStaleFee() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		SendOrderActivity send = Robolectric.buildActivity(SendOrderActivity.class).setup().get();
		// Publishing checks the phone number first and then whether a fee was calculated.
		send.findViewById(R.id.btn2).performClick();
		assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
		type(send, R.id.edittext2, "13911112222");
		send.findViewById(R.id.btn2).performClick();
		assertEquals("请计算配送费", ShadowToast.getTextOfLatestToast());

		// The fee request checks, in order, the amount, the quantity, the district and the
		// address, stopping at the first that is missing.
		send.findViewById(R.id.btn3).performClick();
		assertEquals("请填写订单金额", ShadowToast.getTextOfLatestToast());
		// a leading 0 goes, more than two decimals are rounded
		type(send, R.id.edittext3, "012");
		assertEquals("12", text(send, R.id.edittext3));
		type(send, R.id.edittext3, "12.349");
		assertEquals("12.35", text(send, R.id.edittext3));
		send.findViewById(R.id.btn3).performClick();
		assertEquals("请输入商品的份数", ShadowToast.getTextOfLatestToast());
		type(send, R.id.edittext9, "1");
		send.findViewById(R.id.btn3).performClick();
		assertEquals("请选择收货人所在区", ShadowToast.getTextOfLatestToast());
		pickDistrict(send, "静安区");
		send.findViewById(R.id.btn3).performClick();
		assertEquals("请填写收货人地址", ShadowToast.getTextOfLatestToast());
		pickAddress(send, "静安寺");

		// a change to amount, quantity, district or address clears the fee
		calculateFee(send);
		// Each change below clears the fee, so the fee is calculated again before every next
		// change.
		assertEquals("¥: 11.00", text(send, R.id.edittext6));
		type(send, R.id.edittext3, "20");
		assertEquals("", text(send, R.id.edittext6));
		calculateFee(send);
		type(send, R.id.edittext9, "2");
		assertEquals("", text(send, R.id.edittext6));
		calculateFee(send);
		pickDistrict(send, "长宁区");
		assertEquals("", text(send, R.id.edittext6));
		calculateFee(send);
		pickAddress(send, "中山公园");
		assertEquals("", text(send, R.id.edittext6));
		send.findViewById(R.id.btn2).performClick();
		// A cleared fee blocks publishing just as a fee never calculated does.
		assertEquals("请计算配送费", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oldSendOrderSendsTheDeliveryTimePicked() throws Exception {
		SendOrderActivity send = filledSendOrderForm();
		((View) send.findViewById(R.id.textview1).getParent()).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView dates = (ListView) dialog.findViewById(R.id.listview1);
		ListView times = (ListView) dialog.findViewById(R.id.listview2);
		// The dialog offers five days to choose from.
		assertEquals(5, dates.getAdapter().getCount());
		// a later day: the store's hours from 08:00 to 22:00 by half hours
		dates.performItemClick(null, 1, 1);
		assertEquals("08:00", times.getAdapter().getItem(0));
		assertEquals("22:00", times.getAdapter().getItem(times.getAdapter().getCount() - 1));
		// Slots run by half hours from 08:00, so position 2 is 09:00: 08:00, 08:30, 09:00.
		times.performItemClick(null, 2, 2);
		String day = (String) dates.getAdapter().getItem(1);
		dialog.findViewById(R.id.btn1).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(day + "09:00", text(send, R.id.textview1));

		// The expected date is tomorrow when the second day in the dialog carries tomorrow's
		// label, otherwise the day after; MONTH is zero based, so 1 is added to build the label.
		Calendar expected = Calendar.getInstance();
		expected.add(Calendar.DAY_OF_MONTH, 1);
		if (!day.equals((expected.get(Calendar.MONTH) + 1) + "月" + expected.get(Calendar.DATE) + "日")) {
			expected.add(Calendar.DAY_OF_MONTH, 1);
		}
		calculateFee(send);
		send.findViewById(R.id.btn2).performClick();
		waitForToast("订单发布成功");
		JsonObject order = shop.server.getOrder("100009");
		// The server gets the picked day as yyyy-MM-dd followed by the slot with seconds.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(expected.getTime()) + " 09:00:00",
				order.get("date_reservation").getAsString());
		assertEquals("12", order.get("order_status_id").getAsString());
		assertEquals("即时送达", text(send, R.id.textview1));
	}

	@Test
	public void oldSendOrderShowsTheServersRefusal() throws Exception {
		SendOrderActivity send = filledSendOrderForm();
		calculateFee(send);
		// Logging out on the server leaves the app's cookie stale, so publishing gets the server's
		// refusal, and the form keeps what was typed with the button enabled again.
		post("store.user.logout");
		send.findViewById(R.id.btn2).performClick();
		waitForToast("未登录或登录已失效，请重新登录");
		assertEquals("刘先生", text(send, R.id.edittext1));
		assertTrue(send.findViewById(R.id.btn2).isEnabled());
	}

	@Test
	public void backOnTheOldSendAndOrderScreensAsksBeforeExiting() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		// Both screens ask the same question on back.
		for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(SendOrderActivity.class,
				MyOrderActivity.class)) {
			Activity a = Robolectric.buildActivity(screen).setup().get();
			a.onBackPressed();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals("退出本程序您将无法收到订单提醒，确认退出吗", shadowOf(dialog).getMessage());
			// confirming would end the program: only "否" is tried
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Idling lets the dismissal run before the dialog's state is read.
			ShadowLooper.idleMainLooper();
			assertFalse(dialog.isShowing());
			assertFalse(a.isFinishing());
		}
	}

	// ---- 2. discount activities ----

	static MarketingActivity marketing() throws Exception {
		final MarketingActivity m = Robolectric.buildActivity(MarketingActivity.class).setup().get();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter is set only once the list reply arrives, so a null adapter means no
				// list was loaded (see 559).
				return ((ListView) m.findViewById(R.id.lv_market)).getAdapter() != null;
			}
		});
		return m;
	}

	@Test
	public void marketingListsTheActivitiesAndFadesExpiredOnes() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		MarketingActivity m = marketing();
		assertEquals("营销活动", text(m, R.id.tv_toptitle));
		ListView list = (ListView) m.findViewById(R.id.lv_market);
		assertEquals(2, list.getAdapter().getCount());

		// Row 0 is the expired activity: its badge shows and its name is drawn transparent, while
		// the running one below keeps full alpha.
		View expired = list.getAdapter().getView(0, null, list);
		assertEquals("满50元减5元", ((TextView) expired.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("2024-01-01至", ((TextView) expired.findViewById(R.id.tv_timestart)).getText().toString());
		assertEquals("2024-06-30", ((TextView) expired.findViewById(R.id.tv_timeover)).getText().toString());
		assertEquals("熟食", ((TextView) expired.findViewById(R.id.tv_cust_type)).getText().toString());
		assertEquals(View.VISIBLE, expired.findViewById(R.id.iv_overtime).getVisibility());
		assertEquals(Color.TRANSPARENT, ((TextView) expired.findViewById(R.id.tv_name)).getCurrentTextColor());

		View active = list.getAdapter().getView(1, null, list);
		assertEquals("满100元减15元", ((TextView) active.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("饮品", ((TextView) active.findViewById(R.id.tv_cust_type)).getText().toString());
		assertEquals(View.GONE, active.findViewById(R.id.iv_overtime).getVisibility());
		assertEquals(255, Color.alpha(((TextView) active.findViewById(R.id.tv_name)).getCurrentTextColor()));

		m.findViewById(R.id.ll_add).performClick();
		assertEquals(MarketingAddActivity.class.getName(),
				shadowOf(m).getNextStartedActivity().getComponent().getClassName());
		m.findViewById(R.id.iv_topback).performClick();
		assertTrue(m.isFinishing());
	}

	@Test
	public void longPressDeletesAnActivityAfterConfirming() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		MarketingActivity m = marketing();
		ListView list = (ListView) m.findViewById(R.id.lv_market);
		// The long-press listener is called directly with no row view; position 0 is the expired
		// activity.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除此项活动", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("满100元减15元", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tv_name)).getText().toString());
		// A freshly opened screen also lists one row, so the deletion reached the server and not
		// just the list shown.
		assertEquals(1, ((ListView) marketing().findViewById(R.id.lv_market)).getAdapter().getCount());
	}

	@Test
	public void marketingLivesThroughRepliesThatAreNoJson() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		MarketingActivity m = marketing();
		// Both the delete and the list replies are made non-JSON: the delete shows the busy toast
		// and keeps both rows, and a new screen never sets its adapter.
		shop.server.answerNotJson("store.activity.delete");
		shop.server.answerNotJson("store.activity.list");
		ListView list = (ListView) m.findViewById(R.id.lv_market);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("服务器繁忙，请稍后再试");
		assertEquals(2, list.getAdapter().getCount());
		MarketingActivity again = Robolectric.buildActivity(MarketingActivity.class).setup().get();
		ShopServerRule.settle();
		assertNull(((ListView) again.findViewById(R.id.lv_market)).getAdapter());
	}

	// ---- 3. new discount activity ----

	static MarketingAddActivity marketingAdd() throws Exception {
		final MarketingAddActivity add = Robolectric.buildActivity(MarketingAddActivity.class).setup().get();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The private field popmen is read by reflection; it turns non-null once the
				// catalogs have loaded.
				return ReflectionHelpers.getField(add, "popmen") != null;
			}
		});
		return add;
	}

	/** Opens the goods type menu and picks the row: -1 = 不限, else a catalog. */
	static void pickGoodsType(MarketingAddActivity add, int catalog) {
		add.findViewById(R.id.lin_goods).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// A negative catalog taps the no-limit row; otherwise the catalog at that index in lv_cata
		// is clicked, where index 0 is 熟食 (see 625).
		if (catalog < 0) {
			menu.findViewById(R.id.tv_t).performClick();
		} else {
			((ListView) menu.findViewById(R.id.lv_cata)).performItemClick(null, catalog, 0);
		}
	}

	/** Opens the date dialog of the row, sets the day (or keeps the one offered) and confirms. */
	static void pickDay(Activity a, int row, Calendar day) {
		a.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (day != null) {
			// Relies on the dialog view being a ScrollView whose first child holds the DatePicker
			// as its own first child.
			ViewGroup pickers = (ViewGroup) ((ScrollView) shadowOf(dialog).getView()).getChildAt(0);
			((DatePicker) pickers.getChildAt(0)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
					day.get(Calendar.DAY_OF_MONTH));
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the confirmation's handlers update the date row before the next step.
		ShadowLooper.idleMainLooper();
	}

	static void save(Activity a, String toast) {
		a.findViewById(R.id.btn_save).performClick();
		// The validation toast is shown at once on the tap, so the latest toast is read without
		// waiting.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goodsTypeOpensNothingWithoutTheCatalogs() throws Exception {
		// With the server stopped before the screen opens, no catalogs load, so tapping the goods
		// type opens no popup and the label stays empty.
		shop.server.stop();
		MarketingAddActivity add = Robolectric.buildActivity(MarketingAddActivity.class).setup().get();
		ShopServerRule.settle();
		add.findViewById(R.id.lin_goods).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertEquals("", text(add, R.id.tv_goods_type));
	}

	@Test
	public void newActivityChecksItsFieldsInOrder() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		MarketingAddActivity add = marketingAdd();
		// The first amount is checked for empty and then for zero; the second amount shows the
		// same prompt when empty.
		save(add, "请输入金额");
		type(add, R.id.edit_1, "0");
		save(add, "输入的金额不能小于0元");
		type(add, R.id.edit_1, "100");
		save(add, "请输入金额");
		type(add, R.id.edit_2, "10");
		save(add, "请选择商品类型");
		pickGoodsType(add, 0);
		assertEquals("熟食", text(add, R.id.tv_goods_type));
		save(add, "请选择开始时间");
		Calendar today = Calendar.getInstance();
		// With start and end on the same day, saving fails because the end must come after the
		// start.
		pickDay(add, R.id.lin_date_start, today);
		save(add, "请选择结束时间");
		pickDay(add, R.id.lin_date_over, today);
		save(add, "结束时间必须大于开始时间，请重新输入");
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Moving the start to yesterday passes the start-before-end check and then fails the check
		// against today.
		pickDay(add, R.id.lin_date_start, yesterday);
		save(add, "活动创建日期不能小于当前日期");
		assertFalse(add.isFinishing());
	}

	@Test
	public void newActivityIsCreatedUnlessItsTimeClashes() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		MarketingAddActivity add = marketingAdd();
		assertEquals("营销活动", text(add, R.id.tv_toptitle));
		type(add, R.id.edit_1, "80");
		type(add, R.id.edit_2, "8");
		pickGoodsType(add, -1);
		assertEquals("不限", text(add, R.id.tv_goods_type));
		// the dialogs offer now for the start and a day later for the end
		pickDay(add, R.id.lin_date_start, null);
		pickDay(add, R.id.lin_date_over, null);
		add.findViewById(R.id.btn_save).performClick();
		// every goods type is taken by the running 饮品 activity
		waitForToast("该活动时间与其他活动时间相冲突，请重新输入");
		assertFalse(add.isFinishing());

		pickGoodsType(add, 0);
		((CheckBox) add.findViewById(R.id.checkBox1)).setChecked(true);
		add.findViewById(R.id.btn_save).performClick();
		waitForToast("活动创建成功");
		assertTrue(add.isFinishing());

		// The new activity is listed third, after the two already on the server.
		ListView list = (ListView) marketing().findViewById(R.id.lv_market);
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("满80元减8元", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("熟食", ((TextView) row.findViewById(R.id.tv_cust_type)).getText().toString());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()) + "至",
				((TextView) row.findViewById(R.id.tv_timestart)).getText().toString());
	}

	// ---- 4. goods ----

	@Test
	public void goodsListOpensTheAddAndEditScreens() {
		GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class).setup().get();
		assertEquals("商品管理", text(goods, R.id.tv_toptitle));
		ListView list = (ListView) goods.findViewById(R.id.list_good);
		// The goods list needs no login and always shows ten rows.
		assertEquals(10, list.getAdapter().getCount());
		goods.findViewById(R.id.iv_topadd).performClick();
		assertEquals(AddGoodActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
		list.performItemClick(null, 3, 3);
		assertEquals(EditGoodActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
		TextView edit = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_good_edit);
		// The edit link of a row is underlined through its paint flags; a tap on it toasts and
		// then opens the edit screen.
		assertTrue((edit.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
		edit.performClick();
		assertEquals("跳转产品编辑界面", ShadowToast.getTextOfLatestToast());
		assertEquals(EditGoodActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Taps the type row and checks both the list's visibility and the arrow drawable, by its
	 * resource id, that the tap set.
	 */
	static void toggleTypes(Activity a, int listId, int visibility, int arrow) {
		a.findViewById(R.id.lay_good_type).performClick();
		assertEquals(visibility, a.findViewById(listId).getVisibility());
		assertEquals(arrow, shadowOf(((ImageView) a.findViewById(R.id.iv_up_down)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void addGoodPicksATypeAndSaysWhatWasTyped() {
		AddGoodActivity add = Robolectric.buildActivity(AddGoodActivity.class).setup().get();
		assertEquals("添加商品", text(add, R.id.tv_toptitle));
		assertEquals(View.GONE, add.findViewById(R.id.lay_rdgro_type).getVisibility());
		toggleTypes(add, R.id.lay_rdgro_type, View.VISIBLE, R.drawable.up);
		add.findViewById(R.id.rd_zp).performClick();
		toggleTypes(add, R.id.lay_rdgro_type, View.GONE, R.drawable.down);
		type(add, R.id.ed_goodname, "豆浆");
		type(add, R.id.ed_goodprice, "3.5");
		add.findViewById(R.id.bt_savegood).performClick();
		// The toast joins name, price and type with +++.
		assertEquals("豆浆+++3.5+++追捧", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
	}

	@Test
	public void editGoodDelistsAndSaysWhatWasTyped() {
		EditGoodActivity edit = Robolectric.buildActivity(EditGoodActivity.class).setup().get();
		assertEquals("编辑商品", text(edit, R.id.tv_toptitle));
		toggleTypes(edit, R.id.lay_radgro_type, View.VISIBLE, R.drawable.up);
		edit.findViewById(R.id.rd_new).performClick();
		toggleTypes(edit, R.id.lay_radgro_type, View.GONE, R.drawable.down);
		edit.findViewById(R.id.lay_over_date).performClick();
		assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_over_date).getVisibility());
		type(edit, R.id.ed_goodname, "油条");
		type(edit, R.id.ed_goodprice, "2");
		edit.findViewById(R.id.bt_sure_good).performClick();
		// The edit toast adds the new flag and the delisted state picked by the over-date row.
		assertEquals("油条+++2+++new+++已下架", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void backIconsCloseTheGoodsAndActivityTypeScreens() {
		for (Class<? extends Activity> screen : Arrays.<Class<? extends Activity>>asList(AddGoodActivity.class,
				EditGoodActivity.class, MarketingTypeActivity.class)) {
			Activity a = Robolectric.buildActivity(screen).setup().get();
			assertEquals(View.VISIBLE, a.findViewById(R.id.iv_topback).getVisibility());
			a.findViewById(R.id.iv_topback).performClick();
			assertTrue(a.isFinishing());
		}
	}

	// ---- 5. my orders ----

	static MyOrderActivity myOrders() throws Exception {
		final MyOrderActivity my = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until at least one order row is on the list, counting neither header nor
				// footer.
				return rows(my) > 0;
			}
		});
		return my;
	}

	static int rows(MyOrderActivity my) {
		ListView list = (ListView) my.findViewById(R.id.list_order);
		// Header and footer views are left out, so the count is the number of orders; for example
		// a count of 10 with one header and one footer gives 8.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void myOrdersListsTheOrdersAndOpensOne() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		MyOrderActivity my = myOrders();
		assertEquals("我的订单", text(my, R.id.tv_toptitle));
		assertEquals(8, rows(my));
		ListView list = (ListView) my.findViewById(R.id.list_order);
		// Adapter position 1 is read for the first order, the same position tapped below.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("100001", ((TextView) row.findViewById(R.id.tv_order_number)).getText().toString());
		assertEquals("虹桥路1号", ((TextView) row.findViewById(R.id.tv_order_detail)).getText().toString());
		assertEquals("已接单", ((TextView) row.findViewById(R.id.tv_order_state)).getText().toString());

		// a saved printer with Bluetooth on: the detail reconnects, and this list passes no "order"
		BlueToothInfo.writeMac(my, "00:11:22:33:44:55");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		list.performItemClick(row, 1, 0);
		// peek leaves the intent queued, so follow() can still build the detail screen from it.
		Intent next = shadowOf(my).peekNextStartedActivity();
		assertEquals("100001", next.getStringExtra("display_id"));
		MessageDetailActivity detail = StartAndLoginTest.follow(my, MessageDetailActivity.class);
		waitForText(detail, R.id.tv_order_number_m, "100001");
	}

	@Test
	public void myOrdersListsOrdersThatComeWithoutPaymentOrAddress() throws Exception {
		// the server answers the orders without their payment and shipping address objects
		JsonObject data = ShopServerRule.data();
		for (JsonElement o : data.getAsJsonArray("orders")) {
			o.getAsJsonObject().remove("order_payment");
			o.getAsJsonObject().remove("shipping_address");
		}
		shop.restartOn(data);
		StartAndLoginTest.logIn("shop001", "123456");
		assertEquals(8, rows(myOrders()));
	}

	@Test
	public void pullingMyOrdersDownReloadsThem() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		final MyOrderActivity my = myOrders();
		assertEquals(8, rows(my));
		// an order published meanwhile
		assertTrue(post("store.order.add", "consignee=周女士", "consignee_address=人民广场",
				"consignee_telephone=13611110000", "quantity=1", "price_total=30", "total=30",
				"latitude=31.2304", "longitude=121.4737", "date_reservation=").contains("\"success\""));

		ListView list = (ListView) my.findViewById(R.id.list_order);
		// A synthetic drag down the list, press, two moves to y 600 and release at the same x,
		// which the list handles as a pull to reload; the wait then expects nine rows.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 600, 0));
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(my) == 9;
			}
		});
		View row = list.getAdapter().getView(1, null, list);
		// The newly added order is shown first.
		assertEquals("100009", ((TextView) row.findViewById(R.id.tv_order_number)).getText().toString());
	}

	// ---- 6. old change password ----

	/** Types the three fields, taps the button and checks the toast and the field cleared. */
	static void change(ChangePassWordActivity c, String old, String neu, String again, String toast, int cleared) {
		type(c, R.id.ed_oldpassword, old);
		type(c, R.id.ed_newpassword, neu);
		type(c, R.id.ed_newpasswordagain, again);
		// Counting toasts before the tap proves that exactly one toast came from it, even when its
		// text is empty.
		int shown = ShadowToast.shownToastCount();
		c.findViewById(R.id.bt_surepassword).performClick();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		EditText field = (EditText) c.findViewById(cleared);
		assertEquals("", field.getText().toString());
		// The cleared field also takes the focus.
		assertTrue(field.isFocused());
	}

	@Test
	public void oldChangePasswordMakesItsEightChecks() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		ChangePassWordActivity c = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
		change(c, "", "", "", "请输入当前密码", R.id.ed_oldpassword);
		// A wrong old password, a missing new password and a missing confirmation each show a
		// toast with empty text and clear the named field.
		change(c, "111111", "", "", "", R.id.ed_oldpassword);
		change(c, "123456", "", "", "", R.id.ed_newpassword);
		change(c, "123456", "888888", "", "不能设置密码为888888", R.id.ed_newpassword);
		change(c, "123456", "12345", "", "密码长度要为6位", R.id.ed_newpassword);
		change(c, "123456", "123456", "", "新密码不能原密码相同", R.id.ed_newpassword);
		change(c, "123456", "654321", "", "", R.id.ed_newpasswordagain);
		change(c, "123456", "654321", "654320", "确认新密码与新密码不相同", R.id.ed_newpasswordagain);
		// After all eight refusals no screen was started and the stored password on the server is
		// unchanged.
		assertNull(shadowOf(c).getNextStartedActivity());
		assertEquals(AES.encrypt("123456", ""), shop.server.getPassword("shop001"));
	}

	@Test
	public void oldChangePasswordChangesItAndLogsOut() throws Exception {
		StartAndLoginTest.logIn("shop001", "123456");
		final ChangePassWordActivity c = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
		type(c, R.id.ed_oldpassword, "123456");
		type(c, R.id.ed_newpassword, "654321");
		type(c, R.id.ed_newpasswordagain, "654321");
		c.findViewById(R.id.bt_surepassword).performClick();
		// The screen finishes only after the server accepts the change, so the test waits for
		// that.
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return c.isFinishing();
			}
		});
		assertEquals("修改密码成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(AES.encrypt("654321", ""), shop.server.getPassword("shop001"));
		// The change clears the stored cookies, and the login screen it opens shows an empty
		// password field.
		assertEquals("", UserInfoUtils.readCookies(c));
		assertEquals("", text(StartAndLoginTest.follow(c, LoginActivity.class), R.id.et_pwd));
		Activity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		// One second of idling lets the start screen move on, which must again lead to login;
		// logging in with the new password then succeeds.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		StartAndLoginTest.follow(start, LoginActivity.class);
		StartAndLoginTest.logIn("shop001", "654321");
	}
}
