/*
 * Stores signed-in user details, a session cookie, an update marker and chosen server hosts in
 * Android SharedPreferences, committing each write synchronously so that a read straight after
 * sees it. writeUserInfo and readUserInfo use the same key names, so a Person saved by one comes
 * back through the other, with its Store rebuilt as a new object. readCookies reads through
 * SharedPreferencesLoader under "static_cookie", not from the "cookie" file that writeCookies and
 * wipeCookies touch. writeHost both persists the host set and reassigns UrlManager's static URL
 * fields, so those fields hold the new URLs without a restart, while readHost later returns the
 * saved strings.
 */
package com.zalvebex.store.parautil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.jalviren.android.commons.utils.StaticCookieUtil;
import com.jalviren.androidutils.IO.SharedPreferencesLoader;

import com.zalvebex.store.bean.Person;
import com.zalvebex.store.bean.Store;
import com.zalvebex.store.util.LocalManager;
import com.uc56.core.utils.UrlManager;

/**
 * Static helpers over three preference files: "user" for profile and store data, "cookie" and
 * "host"; the logout also blanks the saved password.
 */
public class UserInfoUtils {

	/**
	 * Private so that no instance is made; every member is static.
	 */
	private UserInfoUtils() {
		super();
	}

	/**
	 * Keys never written come back as null, so any Person or Store field may be null, for example
	 * right after UserLogout clears the file, but the Store itself is always non-null.
	 */
	public static Person readUserInfo(Context context) {
		SharedPreferences sp_user_info = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		Person person = new Person();
		Store store = new Store();
		person.setStore_user_id(sp_user_info.getString("Store_user_id", null));
		person.setAccount_no(sp_user_info.getString("Account_no", null));
		person.setNick_name(sp_user_info.getString("Nick_name", null));
		person.setName(sp_user_info.getString("Name", null));
		person.setGender(sp_user_info.getString("Gender", null));
		person.setEmail(sp_user_info.getString("Email", null));
		// The Store is attached before its fields are filled, which works because the same object
		// is then updated in place.
		person.setStore(store);
		person.setMob_phone(sp_user_info.getString("Mob_phone", null));
		store.setStore_no(sp_user_info.getString("Store_no", null));
		store.setStore_id(sp_user_info.getString("Store_id", null));
		store.setName(sp_user_info.getString("Storename", null));
		store.setLogo(sp_user_info.getString("Logo", null));
		store.setType(sp_user_info.getString("Type", null));
		store.setAddress(sp_user_info.getString("Address", null));
		store.setBusiness_time_end(sp_user_info.getString("Business_time_end", null));
		store.setBusiness_time_start(sp_user_info.getString("Business_time_start", null));
		return person;
	}

	/**
	 * Needs person.getStore() to be non-null, since every store key is read through it.
	 */
	public static void writeUserInfo(Context context, Person person) {
		SharedPreferences sp_user_info = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed_user_info = sp_user_info.edit();

		ed_user_info.putString("Store_user_id", person.getStore_user_id());
		ed_user_info.putString("Account_no", person.getAccount_no());
		ed_user_info.putString("Nick_name", person.getNick_name());
		ed_user_info.putString("Name", person.getName());
		ed_user_info.putString("Gender", person.getGender());
		ed_user_info.putString("Email", person.getEmail());
		ed_user_info.putString("Mob_phone", person.getMob_phone());
		ed_user_info.putString("Store_id", person.getStore().getStore_id());
		ed_user_info.putString("Store_no", person.getStore().getStore_no());
		ed_user_info.putString("Storename", person.getStore().getName());
		ed_user_info.putString("Logo", person.getStore().getLogo());
		ed_user_info.putString("Type", person.getStore().getType());
		ed_user_info.putString("Store_id", person.getStore().getStore_id());
		ed_user_info.putString("Address", person.getStore().getAddress());
		ed_user_info.putString("Business_time_start", person.getStore().getBusiness_time_start());
		ed_user_info.putString("Business_time_end", person.getStore().getBusiness_time_end());
		// commit writes before returning, so a readUserInfo called right after sees the new
		// values.
		ed_user_info.commit();
	}

	public static void writeCookies(Context context, String cookie) {
		SharedPreferences sp_cookie = context.getSharedPreferences("cookie", Context.MODE_PRIVATE);
		Editor user_cookie = sp_cookie.edit();
		user_cookie.putString("user_cookie", cookie);
		user_cookie.commit();
	}

	public static String readCookies(Context context) {
		// the API login keeps the session cookie as the static cookie
		SharedPreferencesLoader.getInstance(context);
		String cookie = SharedPreferencesLoader.getString("static_cookie");
		// A missing cookie comes back as "" rather than null.
		return cookie == null ? "" : cookie;
	}

	/**
	 * Clears only the "cookie" file, leaving the static cookie that readCookies returns as it is.
	 */
	public static void wipeCookies(Context context) {
		SharedPreferences sp_cookie = context.getSharedPreferences("cookie", Context.MODE_PRIVATE);
		Editor ed_cookie_info = sp_cookie.edit();
		ed_cookie_info.clear();
		ed_cookie_info.commit();
	}

	public static String readAreaCode(Context context) {

		SharedPreferences sp_user_info = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		// Returns "" when no area code is stored.
		return sp_user_info.getString("AreaCode", "");
	}

	/**
	 * Clearing "user" also drops isUpdate and AreaCode, because they are stored in the same file.
	 * Of the saved sign-in only the password is blanked; the account stays.
	 */
	public static void UserLogout(Context context) {

		SharedPreferences sp_user_info = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed_user_info = sp_user_info.edit();
		ed_user_info.clear();
		ed_user_info.commit();

		// the saved password the login screen and the start read
		LocalManager.getInstance(context).setShare("password", "");

		SharedPreferences cookie_info = context.getSharedPreferences("cookie", Context.MODE_PRIVATE);
		Editor ed_cookie_info = cookie_info.edit();
		ed_cookie_info.clear();
		ed_cookie_info.commit();
		// the session cookie readCookies gives
		StaticCookieUtil.clear(context);
	}

	/**
	 * The version string is stored as given, and getIsUpdate hands it back unchanged.
	 */
	public static void saveIsUpdate(String version, Context context) {

		SharedPreferences sp_user_info = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed_user_info = sp_user_info.edit();
		ed_user_info.putString("isUpdate", version);
		ed_user_info.commit();

	}

	public static String getIsUpdate(Context context) {

		SharedPreferences sp_user_info = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		// "4" is what callers get when nothing has been saved yet.
		return sp_user_info.getString("isUpdate", "4");
	}

	// 更改HOST方法
	public static void writeHost(Context context, String host, int index) {
		// index must be valid for all three UrlManager arrays; an out-of-range index throws
		// ArrayIndexOutOfBoundsException before commit and before any static field changes, so
		// nothing is saved.
		SharedPreferences hosts = context.getSharedPreferences("host", Context.MODE_PRIVATE);
		Editor ed_host = hosts.edit();
		ed_host.putString("host1", host);
		ed_host.putString("host2", UrlManager.URL_RECHARGES[index]);
		ed_host.putString("host3", UrlManager.URL_STORES[index]);
		ed_host.putString("host4", UrlManager.URL_FORGET_PASSWORDS[index]);
		// The static fields change in memory before commit, so they take the new values even if
		// the write to disk fails.
		UrlManager.URL_RECHARGE = UrlManager.URL_RECHARGES[index];
		UrlManager.URL_STORE = UrlManager.URL_STORES[index];
		UrlManager.URL_FORGET_PASSWORD = UrlManager.URL_FORGET_PASSWORDS[index];
		ed_host.commit();
	}

	/**
	 * Array order follows the keys host1 to host4: index 0 is the host passed to writeHost, then
	 * the recharge, store and forget-password URLs, each "" if never written.
	 */
	public static String[] readHost(Context context) {
		String host[] = new String[4];
		SharedPreferences hosts = context.getSharedPreferences("host", Context.MODE_PRIVATE);
		host[0] = hosts.getString("host1", "");
		host[1] = hosts.getString("host2", "");
		host[2] = hosts.getString("host3", "");
		host[3] = hosts.getString("host4", "");
		return host;
	}

}
