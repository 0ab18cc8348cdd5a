/*
 * Tests the personal tab, built the way the main screen's tab host builds it, after a real login.
 * openTab keeps the MainActivity in a field, so a test can later click main's tab bar and read its
 * tab host. Update checks also run silently during login and on the main screen, so their dialogs
 * and toasts may already exist. nextToast and nextAlert therefore wait for one newer than the one
 * a test saw before. Server-side effects, such as a changed password or an ended session, are read
 * back through the rule.
 */
package com.zalvebex.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalviren.android.commons.utils.StaticCookieUtil;
import com.jalviren.androidutils.AES;
import com.tencent.android.tpush.XGPushManager;
import com.zalvebex.store.login.ac.LoginActivity;
import com.zalvebex.store.main.AppStartActivity;
import com.zalvebex.store.main.MainActivity;
import com.zalvebex.store.main.tab.OrderTabActivity;
import com.zalvebex.store.main.tab.PersonalTabActivity;
import com.zalvebex.store.person.tab.ChangePassWordActivity;
import com.zalvebex.store.util.CacheManager;
import com.zalvebex.store.util.LocalManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.zalvebex.store.ShopServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab: what it shows, the update check, password change, hotline, log out, Back. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

	/**
	 * A new rule per test, so server data such as the stored password or the version info starts
	 * fresh each time.
	 */
	@Rule
	public ShopServerRule shop = new ShopServerRule();

	/**
	 * Set by openTab and used afterwards for the tab host and main's tab buttons.
	 */
	private MainActivity main;

	/** Logs in and builds the personal tab as the tab host would, once the start-up checks have answered. */
	private PersonalTabActivity openTab() throws Exception {
		main = StartAndLoginTest.logIn("shop001", "123456");
		// The first settle lets the login and main-screen checks answer before the tab exists; the
		// second lets the tab's own loading finish.
		ShopServerRule.settle();
		PersonalTabActivity tab = Robolectric.buildActivity(PersonalTabActivity.class,
				StartAndLoginTest.tabIntent(shadowOf(main.getTabHost()), "personal")).setup().get();
		ShopServerRule.settle();
		return tab;
	}

	/**
	 * Compares identity, not text, so an identical message raised again still counts as new; with
	 * null it waits for any toast at all.
	 */
	private static Toast nextToast(final Toast before) throws Exception {
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != before;
			}
		});
		return ShadowToast.getLatestToast();
	}

	private static AlertDialog nextAlert(final AlertDialog before) throws Exception {
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != before;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void tabShowsStoreAccountPhoneAndVersion() throws Exception {
		PersonalTabActivity tab = openTab();
		assertEquals("个人中心", text(tab, R.id.tv_toptitle));
		assertEquals("示例鲜食便利店", text(tab, R.id.textview1));
		assertEquals("13800138000", text(tab, R.id.tv_phoneNum));
		assertEquals("1.0", text(tab, R.id.tv_verson_num));
	}

	@Test
	public void versionRowOffersTheNewerVersionAndInstallsIt() throws Exception {
		final PersonalTabActivity tab = openTab();
		// the silent checks of the login and main screens offered the newer version already
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1. 订单列表支持按门店筛选\n2. 修复若干问题", shadowOf(before).getMessage().toString());
		tab.findViewById(R.id.lay_upversion).performClick();
		AlertDialog notice = nextAlert(before);
		assertEquals("有最新版本", text(tab, R.id.tv_verson_state));
		assertEquals(tab.getResources().getColor(R.color.green), ((TextView) tab.findViewById(R.id.tv_verson_state)).getCurrentTextColor());
		assertEquals("1. 订单列表支持按门店筛选\n2. 修复若干问题", shadowOf(notice).getMessage().toString());
		assertTrue(notice.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());

		// Installing starts only after the download, so the started activity is first waited for
		// with peek, then taken with get.
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(tab).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file the install Intent points at must hold exactly what the rule's server handed
		// out.
		assertEquals("stand-in update package\n",
				new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void updateCheckSpeaksOnlyWhenAskedOrNewer() throws Exception {
		// A version code the app does not treat as newer, so none of the silent checks may speak.
		shop.server.setVersionInfo("version_code", "1");
		PersonalTabActivity tab = openTab();
		// the login screen's and the main screen's silent checks found nothing newer: not a word
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowToast.getLatestToast());
		tab.findViewById(R.id.lay_upversion).performClick();
		// With null the wait ends on any toast, which is only the one the row click raises.
		nextToast(null);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
		assertEquals("已是最新版本", text(tab, R.id.tv_verson_state));

		// a required newer version: choosing the personal tab only marks it, the row offers it without "later"
		shop.server.setVersionInfo("version_code", "2");
		// Marked required, the offer must hide its negative button.
		shop.server.setVersionInfo("required", 1);
		// Choosing the tab again only updates the version label; it raises no dialog.
		main.findViewById(R.id.main_tab_personal).performClick();
		ShopServerRule.settle();
		assertEquals("有最新版本", text(tab, R.id.tv_verson_state));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		tab.findViewById(R.id.lay_upversion).performClick();
		AlertDialog notice = nextAlert(null);
		assertTrue(notice.getButton(AlertDialog.BUTTON_POSITIVE).isShown());
		assertFalse(notice.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
	}

	@Test
	public void changePasswordChecksThenChangesItOnTheServer() throws Exception {
		PersonalTabActivity tab = openTab();
		tab.findViewById(R.id.lin_changepassword).performClick();
		ChangePassWordActivity change = StartAndLoginTest.follow(tab, ChangePassWordActivity.class);
		EditText old = (EditText) change.findViewById(R.id.ed_oldpassword);
		EditText fresh = (EditText) change.findViewById(R.id.ed_newpassword);
		EditText again = (EditText) change.findViewById(R.id.ed_newpasswordagain);
		// Each row holds the current password, the new one, the repeat, and the toast text
		// expected back.
		String[][] refused = {
				{"", "", "", "请输入当前密码"},
				{"123456", "", "654321", ""},
				{"123456", "654321", "654320", "确认新密码两次输入是否相同"},
				{"123456", "123456", "123456", "新密码不能原密码相同"},
				{"wrong", "654321", "654321", "原密码错误"},
		};
		for (String[] r : refused) {
			Toast before = ShadowToast.getLatestToast();
			old.setText(r[0]);
			fresh.setText(r[1]);
			again.setText(r[2]);
			change.findViewById(R.id.bt_surepassword).performClick();
			// Waiting for a newer toast keeps the previous row's message from passing this row's
			// check.
			nextToast(before);
			assertEquals(r[0] + "/" + r[1] + "/" + r[2], r[3], ShadowToast.getTextOfLatestToast());
		}
		// After all the refusals the server still holds the original password, in the encrypted
		// form the app sends.
		assertEquals(AES.encrypt("123456", ""), shop.server.getPassword("shop001"));

		Toast before = ShadowToast.getLatestToast();
		// The new-password fields still hold 654321 from the last refused row, so only the current
		// password needs setting.
		old.setText("123456");
		change.findViewById(R.id.bt_surepassword).performClick();
		nextToast(before);
		assertEquals(AES.encrypt("654321", ""), shop.server.getPassword("shop001"));
		// The app also keeps the new password locally in the same encrypted form.
		assertEquals(AES.encrypt("654321", ""), LocalManager.getInstance(change).getShareString("password"));
	}

	@Test
	public void hotlineIsCalledAfterConfirming() throws Exception {
		PersonalTabActivity tab = openTab();
		tab.findViewById(R.id.lin_phone).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("400-800-0101", ((TextView) ask.findViewById(R.id.textview1)).getText().toString());
		// btn2 closes the dialog without dialling.
		ask.findViewById(R.id.btn2).performClick();
		assertFalse(ask.isShowing());
		assertNull(shadowOf(tab).getNextStartedActivity());

		tab.findViewById(R.id.lin_phone).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		// Each click builds a new dialog, so the second one must be another instance.
		assertNotSame(ask, call);
		call.findViewById(R.id.btn1).performClick();
		Intent dial = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:400-800-0101", dial.getData().toString());
		assertFalse(call.isShowing());
	}

	@Test
	public void logOutEndsTheSessionAndForgetsTheLogin() throws Exception {
		final PersonalTabActivity tab = openTab();
		// the order tab, shown first, registers for push
		Robolectric.buildActivity(OrderTabActivity.class,
				StartAndLoginTest.tabIntent(shadowOf(main.getTabHost()), "message")).setup();
		assertEquals("SH101", XGPushManager.getRegisteredAccount());
		// The session cookie is copied before logout, so the test can replay it against the server
		// afterwards.
		String cookie = "SHOPSESSID=" + StaticCookieUtil.getStaticCookie(tab).get("SHOPSESSID");

		tab.findViewById(R.id.bt_backlogin).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否要退出？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return tab.isFinishing();
			}
		});
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
		assertTrue(StaticCookieUtil.getStaticCookie(tab).isEmpty());
		LocalManager saved = LocalManager.getInstance(tab);
		assertEquals("0", saved.getShareString("saveTime"));
		assertEquals("", saved.getShareString("hotmobil"));
		assertNull(XGPushManager.getRegisteredAccount());
		assertNull(CacheManager.UserInfo.get());
		// The old session must now be refused, with code 4101 in the server's answer.
		assertTrue(shop.post("method=store.order.countnew", cookie).contains("\"code\":4101"));

		AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		// The start screen moves on after a delay, and with the saved login gone it must lead to
		// LoginActivity.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		StartAndLoginTest.follow(start, LoginActivity.class);
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		PersonalTabActivity tab = openTab();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// Back only asks for confirmation, so the tab must not be finishing yet.
		tab.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(before, ask);
		assertTrue(ask.isShowing());
		assertEquals("退出本程序您将无法收到订单提醒，确认退出吗", shadowOf(ask).getMessage().toString());
		assertFalse(tab.isFinishing());
	}
}
