package com.zalvebex.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.uc56.core.utils.UrlManager;
import com.zalvebex.store.login.ac.AppStartActivity;
import com.zalvebex.store.login.ac.LoginActivity;
import com.zalvebex.store.login.ac.MainActivity;
import com.zalvebex.store.main.tab.PersonalTabActivity;
import com.zalvebex.store.main.tab.StoreTabActivity;
import com.zalvebex.store.order.manger.ac.MessageActivity;
import com.zalvebex.store.release.ac.SendOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old start, the old tab host, the old order list and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class OldOrderScreensTest {

	@Rule
	public ShopServerRule shop = new ShopServerRule();

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The last dialog shown on this screen, null if none. */
	static Dialog dialogOn(Activity screen) {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			Context c = d.getContext();
			while (c instanceof ContextWrapper && c != screen) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (c == screen) {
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

	/** Runs the old start screen past its splash and returns the screen it opened. */
	static <T extends Activity> T start(Class<T> expected) throws Exception {
		final AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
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
		start(LoginActivity.class);
	}

	@Test
	public void oldStartWithSavedLoginOpensTheOldTabsAndToastsOnlyAnotherHost() throws Exception {
		oldMain();
		assertFalse(ShadowToast.showedToast(UrlManager.host[0]));

		UrlManager.changeUrl(app(), 3);
		ShadowToast.reset();
		start(MainActivity.class);
		assertEquals(UrlManager.host[3], ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oldTabHostOpensItsTabsAndChecksForAnUpdate() throws Exception {
		MainActivity main = oldMain();
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		assertEquals(MessageActivity.class.getName(), StartAndLoginTest.tabIntent(tabs, "message").getComponent().getClassName());
		assertEquals(SendOrderActivity.class.getName(), StartAndLoginTest.tabIntent(tabs, "send").getComponent().getClassName());
		assertEquals(StoreTabActivity.class.getName(), StartAndLoginTest.tabIntent(tabs, "store").getComponent().getClassName());
		assertEquals(PersonalTabActivity.class.getName(), StartAndLoginTest.tabIntent(tabs, "personal").getComponent().getClassName());
		main.findViewById(R.id.main_tab_store).performClick();
		assertEquals("store", main.getTabHost().getCurrentTabTag());
		AlertDialog update = (AlertDialog) awaitDialogOn(main);
		assertTrue(shadowOf(update).getTitle().toString().contains("1.1"));
	}

	@Test
	public void oldTabHostOfflineSaysSo() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("网络异常，稍后重试！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, dialogOn(main));
	}
}
