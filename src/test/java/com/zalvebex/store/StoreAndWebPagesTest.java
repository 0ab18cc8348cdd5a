/*
 * Exercises WebActivity and the store tab's web view against the rule's server. Screens are built
 * from a tab spec's intent, from a hand-made intent carrying title and url extras, or by following
 * what another screen started. WebView events such as page start, back navigation and file
 * choosing are driven through Robolectric's ShadowWebView and the clients it stores.
 * acceptRecharge waits for a newly shown alert dialog and presses its positive button. Callers
 * therefore pass in the dialog that was latest before their action, so the new one can be told
 * apart.
 */
package com.zalvebex.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalviren.android.commons.KancartReceiverManager;
import com.uc56.core.API.shop.bean.OrderEntity;
import com.uc56.core.utils.UrlManager;
import com.zalvebex.store.login.ac.LoginActivity;
import com.zalvebex.store.main.DeliveryActivity;
import com.zalvebex.store.main.MainActivity;
import com.zalvebex.store.main.tab.OrderTabActivity;
import com.zalvebex.store.main.tab.StoreTabActivity;
import com.zalvebex.store.order.tab.OrderActivity;
import com.zalvebex.store.shop.tab.WebActivity;
import com.zalvebex.store.util.ImageUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static com.zalvebex.store.StartAndLoginTest.follow;
import static com.zalvebex.store.StartAndLoginTest.logIn;
import static com.zalvebex.store.StartAndLoginTest.tabIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The store tab and the web pages: URLs, titles, loading dialog, file upload, session cookie. */
@RunWith(RobolectricTestRunner.class)
public class StoreAndWebPagesTest {

	@Rule
	public ShopServerRule shop = new ShopServerRule();

	private static WebView webView(Activity a) {
		// Every page screen uses the htmlwebview id, the store tab included.
		return (WebView) a.findViewById(R.id.htmlwebview);
	}

	private static StoreTabActivity storeTab(MainActivity main) {
		// Built from the store tab's spec intent, since the TabHost does not start the tab
		// activity itself.
		return Robolectric.buildActivity(StoreTabActivity.class, tabIntent(shadowOf(main.getTabHost()), "store"))
				.setup().get();
	}

	private static ActivityController<WebActivity> webPage(String title, String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		// setup() runs create, start and resume, so the page has read its extras before a test
		// looks at it.
		return Robolectric.buildActivity(WebActivity.class, intent).setup();
	}

	/** The dialog offering the recharge page: its positive button opens WebActivity from the screen. */
	private static WebActivity acceptRecharge(Activity from, final AlertDialog before) throws Exception {
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Identity, not equality, tells the new dialog from the one passed in; when both
				// are null the test is false, so a missing dialog never reaches isShowing.
				return d != before && d.isShowing();
			}
		});
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().contains("充值"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// peek leaves the intent queued, so follow below still gets it.
		Intent next = shadowOf(from).peekNextStartedActivity();
		assertNotNull(next);
		assertEquals(UrlManager.URL_RECHARGE, next.getStringExtra("url"));
		return follow(from, WebActivity.class);
	}

	@Test
	public void storeTabShowsTheStorePageAndBackWalksItsHistory() throws Exception {
		StoreTabActivity store = storeTab(logIn("shop001", "123456"));
		assertEquals("店铺", ((TextView) store.findViewById(R.id.tv_toptitle)).getText().toString());
		ShadowWebView web = shadowOf(webView(store));
		assertEquals(UrlManager.URL_STORE, web.getLastLoadedUrl());
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();

		// Two history entries give the web view somewhere to go back to.
		web.pushEntryToHistory(UrlManager.URL_STORE);
		web.pushEntryToHistory("http://my.shopapp.example/store/goods");
		// With history to walk, Back calls goBack and raises no dialog.
		store.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertTrue(before == ShadowAlertDialog.getLatestAlertDialog());

		// at the first page Back asks before leaving (confirming would end the process)
		store.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit != before && exit.isShowing());
		assertEquals("退出本程序您将无法收到订单提醒，确认退出吗",
				shadowOf(exit).getMessage().toString());
		// Back at the first page did not call goBack again.
		assertEquals(1, web.getGoBackInvocations());
	}

	@Test
	public void forgotPasswordOpensItsPage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.textview1).performClick();
		WebActivity page = follow(login, WebActivity.class);
		assertEquals("", ((TextView) page.findViewById(R.id.tv_toptitle)).getText().toString());
		assertEquals(UrlManager.URL_FORGET_PASSWORD, shadowOf(webView(page)).getLastLoadedUrl());
	}

	@Test
	public void orderDetailOffersTheRechargePageWhenTheBalanceIsShort() throws Exception {
		logIn("shop001", "123456");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
		// These are the extras the order screen reads; the display id is also how the server's
		// order is looked up below.
		intent.putExtra("order", "新订单");
		intent.putExtra("display_id", "100002");
		intent.putExtra("order_id", "2");
		OrderActivity detail = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		// Lets the detail screen's own requests return first, so no dialog they raise is mistaken
		// for the offer.
		ShopServerRule.settle();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		detail.findViewById(R.id.bt_order_accept).performClick();
		WebActivity page = acceptRecharge(detail, before);
		assertEquals("充值", ((TextView) page.findViewById(R.id.tv_toptitle)).getText().toString());
		assertEquals(UrlManager.URL_RECHARGE, shadowOf(webView(page)).getLastLoadedUrl());
		// Read straight from the server: after the offer, order 100002 has status id 2.
		assertEquals("2", shop.server.getOrder("100002").get("order_status_id").getAsString());
	}

	@Test
	public void orderRowOffersTheRechargePageWhenTheBalanceIsShort() throws Exception {
		MainActivity main = logIn("shop001", "123456");
		OrderTabActivity tab = Robolectric.buildActivity(OrderTabActivity.class, tabIntent(shadowOf(main.getTabHost()), "message"))
				.setup().get();
		final ListView list = (ListView) tab.findViewById(R.id.listview1);
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// More than two rows, counting any header and footer views that the
				// HeaderViewListAdapter adds.
				return list.getAdapter() != null && list.getAdapter().getCount() > 2;
			}
		});
		// Unwrapping drops header and footer views, so positions and items are the order rows
		// only.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		int row = -1;
		for (int i = 0; i < rows.getCount(); i++) {
			// If several rows match, the last one wins.
			if ("100002".equals(((OrderEntity) rows.getItem(i)).getDisplay_id())) {
				row = i;
			}
		}
		assertTrue(row >= 0);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// getView with no view to reuse builds a fresh row, and the adapter handles its button
		// click.
		rows.getView(row, null, list).findViewById(R.id.tv_button).performClick();
		WebActivity page = acceptRecharge(tab, before);
		assertEquals("充值", ((TextView) page.findViewById(R.id.tv_toptitle)).getText().toString());
		assertEquals(UrlManager.URL_RECHARGE, shadowOf(webView(page)).getLastLoadedUrl());
	}

	@Test
	public void pageEventsOpenAndCloseTheLoadingDialogAndBackClosesARechargePage() {
		WebActivity page = webPage("充值", UrlManager.URL_RECHARGE).get();
		// without the "loading" extra the dialog waits for the page to start
		assertNull(ShadowDialog.getLatestDialog());
		WebView web = webView(page);
		shadowOf(web).getWebViewClient().onPageStarted(web, UrlManager.URL_RECHARGE, null);
		ShadowLooper.idleMainLooper();
		// The same dialog object is then checked as it is hidden and shown again.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		shadowOf(web).getWebViewClient().onPageFinished(web, UrlManager.URL_RECHARGE);
		ShadowLooper.idleMainLooper();
		assertFalse(loading.isShowing());
		shadowOf(web).getWebViewClient().onPageStarted(web, UrlManager.URL_RECHARGE + "/pay", null);
		ShadowLooper.idleMainLooper();
		// A second page start reopens the same dialog instead of building another.
		assertTrue(loading.isShowing());

		// ACTION_BACK closes a recharge page and leaves other pages open
		WebActivity forgot = webPage("", UrlManager.URL_FORGET_PASSWORD).get();
		// The broadcast reaches every open page, but only the one opened with the recharge title
		// finishes.
		KancartReceiverManager.sendBroadcast(page, KancartReceiverManager.Action.ACTION_BACK);
		ShadowLooper.idleMainLooper();
		assertTrue(page.isFinishing());
		assertFalse(forgot.isFinishing());
	}

	/**
	 * Native graphics mode makes Bitmap encode and decode real pixels, which the size check needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pickedImageIsScaledDownForThePageAndCancelGivesNull() throws Exception {
		WebActivity page = webPage("", UrlManager.URL_STORE).get();
		// The arrays are mutable holders that the anonymous callback can write to.
		final Uri[][] received = new Uri[1][];
		final int[] answers = {0};
		ValueCallback<Uri[]> pageCallback = new ValueCallback<Uri[]>() {
			public void onReceiveValue(Uri[] value) {
				received[0] = value;
				answers[0]++;
			}
		};
		WebView web = webView(page);
		// Returning true tells the WebView that the page's callback will be answered.
		assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, pageCallback, null));
		ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(2888, chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

		File picked = File.createTempFile("picked", ".png");
		// A 1200 by 800 picture, wider than the page is given.
		Bitmap big = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
		big.eraseColor(Color.RED);
		FileOutputStream out = new FileOutputStream(picked);
		big.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// receiveResult matches the chooser intent to its request code and delivers the result to
		// the activity.
		shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(1, answers[0]);
		File sent = new File(received[0][0].getPath());
		// The scaled copy is written into ImageUtil.imagePath, and its Uri, not the picked file's,
		// reaches the page.
		assertEquals(new File(ImageUtil.imagePath).getAbsolutePath(), sent.getParentFile().getAbsolutePath());
		BitmapFactory.Options size = new BitmapFactory.Options();
		// Decodes only the header, so the size is read without loading pixels.
		size.inJustDecodeBounds = true;
		FileInputStream in = new FileInputStream(sent);
		BitmapFactory.decodeStream(in, null, size);
		in.close();
		assertEquals(500, size.outWidth);
		// The width is scaled to 500 and the ratio kept: 800 × 500 / 1200 = 333.3, hence 333 with
		// a tolerance of 1.
		assertEquals(333, size.outHeight, 1);

		assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, pageCallback, null));
		chooser = shadowOf(page).getNextStartedActivityForResult();
		// Cancelling still answers the callback, with null, so the page is never left waiting.
		shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		assertEquals(2, answers[0]);
		assertNull(received[0]);
		picked.delete();
	}

	@Test
	public void storeTabHandsThePickedFileToThePage() throws Exception {
		StoreTabActivity store = storeTab(logIn("shop001", "123456"));
		final Uri[][] received = new Uri[1][];
		ValueCallback<Uri[]> pageCallback = new ValueCallback<Uri[]>() {
			public void onReceiveValue(Uri[] value) {
				received[0] = value;
			}
		};
		WebView web = webView(store);
		shadowOf(web).getWebChromeClient().onShowFileChooser(web, pageCallback, null);
		ShadowActivity.IntentForResult chooser = shadowOf(store).getNextStartedActivityForResult();
		assertEquals(2888, chooser.requestCode);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A content Uri is handed to the page unchanged, as the equality check shows.
		shadowOf(store).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, received[0][0]);

		// the camera saved its photo where it was told and answers with an intent without data
		shadowOf(web).getWebChromeClient().onShowFileChooser(web, pageCallback, null);
		chooser = shadowOf(store).getNextStartedActivityForResult();
		// The chooser's first initial intent is the camera capture, which carries the place the
		// photo is to be saved.
		Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertNotNull(photo);
		// A result without data counts as the camera's answer, so the page receives the
		// EXTRA_OUTPUT Uri.
		shadowOf(store).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
		assertEquals(photo, received[0][0]);
	}

	@Test
	public void loginSessionCookieReachesTheStorePage() throws Exception {
		storeTab(logIn("shop001", "123456"));
		// Read for the store page's URL after the tab has opened, so the session from login must
		// already be in the WebView's cookie store.
		String cookie = CookieManager.getInstance().getCookie(UrlManager.URL_STORE);
		assertNotNull(cookie);
		// The cookie itself is the failure message, so a mismatch shows the actual value; the name
		// must be followed by exactly 32 lowercase hex digits.
		assertTrue(cookie, cookie.matches("SHOPSESSID=[0-9a-f]{32}"));
	}

	@Test
	public void scanPrintTitleOpensTheScanScreenAndCloses() {
		// A null url with this title makes the page finish at once and start the scan screen
		// instead.
		WebActivity page = webPage("扫描打印", null).get();
		assertTrue(page.isFinishing());
		DeliveryActivity scan = follow(page, DeliveryActivity.class);
		assertNotNull(scan.findViewById(R.id.edittext1));
	}
}
