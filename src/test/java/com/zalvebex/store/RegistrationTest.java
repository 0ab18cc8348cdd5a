/*
 * Robolectric tests for the two-step shop registration reached from the login screen, run against
 * ShopServerRule's server. Step one is checked for local validation before any request, then for
 * sending the SMS code and the resend countdown on the looper's virtual clock. Step two is built
 * directly with the extras step one would pass, its own checks are exercised, and the registration
 * the server recorded is compared field by field.
 */
package com.zalvebex.store;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.zalvebex.store.login.ac.LoginActivity;
import com.zalvebex.store.login.ac.Register1Activity;
import com.zalvebex.store.login.ac.Register2Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration from the login screen: step 1 (name, phone, SMS code), step 2 (shop name, address). */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@Rule
	public ShopServerRule shop = new ShopServerRule();

	private static final String PHONE = "13912345678";

	private static Register1Activity openStepOne() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.textview2).performClick();
		// Tapping the login screen's link starts step one, and StartAndLoginTest.follow builds the
		// started screen.
		return StartAndLoginTest.follow(login, Register1Activity.class);
	}

	/**
	 * All three fields are set on every call, so values from an earlier iteration never remain.
	 */
	private static void fill(Register1Activity step1, String name, String phone, String code) {
		((EditText) step1.findViewById(R.id.edittext1)).setText(name);
		((EditText) step1.findViewById(R.id.edittext2)).setText(phone);
		((EditText) step1.findViewById(R.id.edittext3)).setText(code);
	}

	@Test
	public void stepOneChecksItsFields() {
		Register1Activity step1 = openStepOne();
		// Each row holds a phone value and the toast that the send-code button must show. The
		// phone value doubles as the assertion message to identify which case failed.
		String[][] sendCode = {
				{"", "请输入手机号！"},
				{"1391234567", "手机号码无效，请输入正确的手机号！"},
				{"23912345678", "手机号码无效，请输入正确的手机号！"},
		};
		for (String[] c : sendCode) {
			fill(step1, "", c[0], "");
			step1.findViewById(R.id.btn2).performClick();
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
			// A rejected number must leave the send button enabled, since no countdown starts.
			assertTrue(step1.findViewById(R.id.btn2).isEnabled());
		}
		// next: name, phone and code must be given (the name's pattern comes next and is left as it is)
		String[][] next = {
				{"", PHONE, "123456", ""},
				{"张三", "", "123456", "请输入手机号！"},
				{"张三", PHONE, "", ""},
		};
		for (String[] n : next) {
			// The check is for a new toast object rather than new text, because some cases expect
			// an empty text that would also match a stale toast.
			Toast before = ShadowToast.getLatestToast();
			fill(step1, n[0], n[1], n[2]);
			step1.findViewById(R.id.btn1).performClick();
			assertTrue(ShadowToast.getLatestToast() != before);
			assertEquals(n[3], ShadowToast.getTextOfLatestToast());
		}
		// No case may start step two or get a code stored on the server.
		assertNull(shadowOf(step1).getNextStartedActivity());
		assertNull(shop.server.getLastVerifyCode(PHONE));
	}

	@Test
	public void codeIsSentThenStepTwoSubmitsTheShopAndClosesBoth() throws Exception {
		Register1Activity step1 = openStepOne();
		fill(step1, "张三", PHONE, "");
		Button send = (Button) step1.findViewById(R.id.btn2);
		send.performClick();
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shop.server.getLastVerifyCode(PHONE) != null;
			}
		});
		// The label shows the countdown as soon as the code is stored, and the button stays
		// disabled.
		assertEquals("60)", send.getText().toString());
		assertFalse(send.isEnabled());
		// After 58 virtual seconds the button is still disabled; 3 more seconds (61 in total)
		// re-enable it. The countdown therefore ends somewhere between those two points.
		ShadowLooper.idleMainLooper(58, TimeUnit.SECONDS);
		assertFalse(send.isEnabled());
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(send.isEnabled());

		// step 2 as step 1 starts it once the server accepts the code
		Intent intent = new Intent(step1, Register2Activity.class);
		intent.putExtra("name", "张三");
		intent.putExtra("phone", PHONE);
		// Passes the code the server actually recorded for this phone.
		intent.putExtra("verify", shop.server.getLastVerifyCode(PHONE));
		final Register2Activity step2 = Robolectric.buildActivity(Register2Activity.class, intent).setup().get();
		EditText shopName = (EditText) step2.findViewById(R.id.edittext1);
		EditText address = (EditText) step2.findViewById(R.id.edittext2);
		// An empty shop name gives an empty-text toast. A missing address is refused next, and
		// nothing reaches the server while either check fails.
		step2.findViewById(R.id.btn1).performClick();
		assertEquals("", ShadowToast.getTextOfLatestToast());
		shopName.setText("张三小吃店");
		step2.findViewById(R.id.btn1).performClick();
		assertEquals("请输入详细地址!", ShadowToast.getTextOfLatestToast());
		assertTrue(shop.server.getRegistrations().isEmpty());

		address.setText("上海市徐汇区天钥桥路100号");
		step2.findViewById(R.id.btn1).performClick();
		// Polls until step two finishes after the server accepts the submission. Step one is
		// finished along with it, so the flow ends on neither screen.
		ShopServerRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return step2.isFinishing();
			}
		});
		assertEquals("您的注册信息已提交，1-3个工作日内会有专人跟您联系", ShadowToast.getTextOfLatestToast());
		assertTrue(step1.isFinishing());
		List<JsonObject> stored = shop.server.getRegistrations();
		assertEquals(1, stored.size());
		assertEquals("张三", stored.get(0).get("charger_name").getAsString());
		assertEquals(PHONE, stored.get(0).get("charger_telephone").getAsString());
		assertEquals("张三小吃店", stored.get(0).get("store_name").getAsString());
		assertEquals("上海市徐汇区天钥桥路100号", stored.get(0).get("store_address").getAsString());
	}
}
