/*
 * Drives the app's start-up and login flow through real activities against the ShopServerRule
 * server. follow() takes the intent an activity last started and builds the next screen from it.
 * logIn() fills and submits the login form, waits for that screen to finish and follows it to
 * MainActivity; the other test class reuses these helpers and tabIntent. Because the rule empties
 * the user and order caches before each test, a test begins logged out unless it calls logIn.
 * Tests of automatic login therefore log in first so that credentials are stored.
 */
package com.zalvebex.store;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.jalviren.android.commons.utils.Constants;
import com.jalviren.androidutils.AES;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uc56.core.API.ServerUrlMapping;
import com.uc56.core.API.shop.req.UserLoginReq;
import com.uc56.core.utils.UrlManager;
import com.zalvebex.store.login.ac.LoginActivity;
import com.zalvebex.store.main.AppStartActivity;
import com.zalvebex.store.main.FirstActivity;
import com.zalvebex.store.main.MainActivity;
import com.zalvebex.store.main.tab.OrderTabActivity;
import com.zalvebex.store.main.tab.PersonalTabActivity;
import com.zalvebex.store.main.tab.SendOrderTabActivity;
import com.zalvebex.store.main.tab.StoreTabActivity;
import com.zalvebex.store.util.CacheManager;
import com.zalvebex.store.util.LocalManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

	@Rule
	public ShopServerRule shop = new ShopServerRule();

	/** Starts the activity the given one started last, as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// getNextStartedActivity removes the intent from the shadow's queue, so following twice
		// from one activity needs two starts.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		// The new activity gets the very intent that was started, extras included, and setup()
		// takes it through create, start and resume.
		return Robolectric.buildActivity(expected, next).setup().get();
	}

	/** Logs in through the login screen, as a user does, and returns the main screen. */
	static MainActivity logIn(String account, String password) throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_name)).setText(account);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		((CheckBox) login.findViewById(R.id.checkBox1)).setChecked(true);
		login.findViewById(R.id.bt_sure_login).performClick();
		// The answer arrives on a worker thread, and finishing is the sign the login succeeded; a
		// refused login makes this time out after ten seconds with an AssertionError.
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		return follow(login, MainActivity.class);
	}

	static Intent tabIntent(ShadowTabHost tabs, String tag) {
		return shadowOf(tabs.getSpecByTag(tag)).getContentAsIntent();
	}

	@Test
	public void applicationLoadsTheServerMap() {
		// With no host chosen, the mapping uses the first entry of UrlManager.host.
		assertEquals(UrlManager.host[0], ServerUrlMapping.getHost());
		assertNotNull(ServerUrlMapping.getUrl(UserLoginReq.class));
	}

	@Test
	public void firstStartReachesTheLoginScreen() {
		Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
		AppStartActivity start = follow(first, AppStartActivity.class);
		// Advances the looper clock by one second so delayed start-up work runs; with the caches
		// emptied by the rule, it leads to the login screen.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		follow(start, LoginActivity.class);
	}

	@Test
	public void loginChecksItsFieldsBeforeAsking() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.bt_sure_login).performClick();
		assertEquals("\u8bf7\u8f93\u5165\u7528\u6237\u540d", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_name)).setText("shop001");
		login.findViewById(R.id.bt_sure_login).performClick();
		assertEquals("", ShadowToast.getTextOfLatestToast());
		// Nothing may be started while a field is still missing.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_name)).setText("shop001");
		((EditText) login.findViewById(R.id.et_pwd)).setText("wrong");
		login.findViewById(R.id.bt_sure_login).performClick();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Any toast ends the wait; its text is checked next, so a different toast fails
				// the assertion instead of the wait.
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void unreachableServerIsSaid() throws Exception {
		// The proxy properties still point at the stopped server's port, so the login request
		// fails to connect.
		shop.server.stop();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_name)).setText("shop001");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.bt_sure_login).performClick();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(login.getString(com.example.gkshop_core.R.string.server_not_reached),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goodLoginCachesTheUserAndOpensTheTabs() throws Exception {
		logIn("shop001", "123456");
		// Both caches were emptied before the test, so these values can only have come from the
		// login's answers.
		assertEquals("SH101", CacheManager.UserInfo.get().getStore().getStore_no());
		assertTrue(CacheManager.OrderInfo.get().getOrder_counts().size() >= 3);
		// the caches are the app's own files, not on shared storage
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gkshop/UserInfo").isFile());
		// Reads back, through the same LocalManager the app uses, what the login stored.
		LocalManager saved = LocalManager.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("shop001", saved.getShareString("account_no"));
		// the password is kept in the form the server takes, not as typed
		assertEquals(AES.encrypt("123456", ""), saved.getShareString("password"));
		assertEquals("400-800-0101", saved.getShareString("hotmobil"));

		// A fresh login screen is refilled with the account the first login stored.
		final LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("shop001", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
		// the refilled form logs in with one tap
		again.findViewById(R.id.bt_sure_login).performClick();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return again.isFinishing();
			}
		});
		follow(again, MainActivity.class);
	}

	@Test
	public void savedLoginLogsInByItself() throws Exception {
		logIn("shop001", "123456");
		// The credentials stored by logIn let the start screen log in without input; one second of
		// looper time runs its delayed start, and then the request's answer is awaited.
		final AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return start.isFinishing();
			}
		});
		follow(start, MainActivity.class);
	}

	@Test
	public void startToastsOnlyAHostOtherThanTheDefault() {
		Robolectric.buildActivity(AppStartActivity.class).setup();
		assertFalse(ShadowToast.showedToast(UrlManager.host[0]));
		// Picks index 3, so the next start screen is expected to toast host[3].
		UrlManager.changeUrl(RuntimeEnvironment.getApplication(), 3);
		Robolectric.buildActivity(AppStartActivity.class).setup();
		assertEquals(UrlManager.host[3], ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weChatsRefreshBroadcastRegistersTheApp() {
		// the host's part: WeChat is installed and sends its broadcast
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		ShadowLooper.idleMainLooper();
		// Passes only if the broadcast led to a registration under the app's own id.
		assertEquals(Constants.APP_ID, WXAPIFactory.getRegisteredAppId());
	}

	@Test
	public void failedAutoLoginOpensTheLoginScreen() throws Exception {
		logIn("shop001", "123456");
		// Overwrites the stored password so the automatic login is refused and the start screen
		// falls back to the login screen.
		LocalManager.getInstance(RuntimeEnvironment.getApplication()).setShare("password", "changed");
		final AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return start.isFinishing();
			}
		});
		follow(start, LoginActivity.class);
	}

	@Test
	public void failedOrderCountAfterAutoLoginOpensTheLoginScreen() throws Exception {
		logIn("shop001", "123456");
		// Lets any requests logIn left in flight finish first, so the looper checks below see only
		// the start screen's own work.
		ShopServerRule.settle();
		final AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// the login's answer waits on the main thread; the server goes away before the count is asked
		while (shadowOf(Looper.getMainLooper()).isIdle()) {
			Thread.sleep(10);
		}
		// Stopping the server here, between the login answer and the count request, makes only the
		// count fail, and that alone must send the screen to login with the server_not_reached
		// toast.
		shop.server.stop();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return start.isFinishing();
			}
		});
		assertEquals(start.getString(com.example.gkshop_core.R.string.server_not_reached),
				ShadowToast.getTextOfLatestToast());
		follow(start, LoginActivity.class);
	}

	@Test
	public void fiveQuickTapsOnTheLogoSwitchTheHost() {
		UrlManager.changeUrl(RuntimeEnvironment.getApplication(), 3);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Six clicks run back to back with no delay, and the host is expected to be host[0]
		// afterwards, both in the mapping and in the toast.
		for (int i = 0; i < 6; i++) {
			login.findViewById(R.id.iv_logo).performClick();
		}
		assertEquals(UrlManager.host[0], ServerUrlMapping.getHost());
		assertEquals(UrlManager.host[0], ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mainScreenSwitchesItsFourTabs() throws Exception {
		MainActivity main = logIn("shop001", "123456");
		// Robolectric's TabHost keeps the tab specs and does not start the tab activities
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		assertEquals(OrderTabActivity.class.getName(), tabIntent(tabs, "message").getComponent().getClassName());
		assertEquals(SendOrderTabActivity.class.getName(), tabIntent(tabs, "send").getComponent().getClassName());
		assertEquals(StoreTabActivity.class.getName(), tabIntent(tabs, "store").getComponent().getClassName());
		assertEquals(PersonalTabActivity.class.getName(), tabIntent(tabs, "personal").getComponent().getClassName());
		// The message tab is current right after start.
		assertEquals("message", main.getTabHost().getCurrentTabTag());
		RadioButton send = (RadioButton) main.findViewById(R.id.main_tab_send);
		send.performClick();
		assertEquals("send", main.getTabHost().getCurrentTabTag());
		// The picked tab's text turns #90c428, and the others turn black.
		assertEquals(Color.parseColor("#90c428"), send.getCurrentTextColor());
		assertEquals(Color.BLACK, ((RadioButton) main.findViewById(R.id.main_tab_message)).getCurrentTextColor());
		main.findViewById(R.id.main_tab_store).performClick();
		assertEquals("store", main.getTabHost().getCurrentTabTag());
		main.findViewById(R.id.main_tab_personal).performClick();
		assertEquals("personal", main.getTabHost().getCurrentTabTag());
	}
}
