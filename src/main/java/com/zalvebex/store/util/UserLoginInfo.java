/*
 * Reads the saved account_no and password strings through LocalManager; either comes back empty
 * when nothing was saved.
 */
package com.zalvebex.store.util;

import android.content.Context;

/** The saved sign-in (account, and the password in the form login sends it) that LoginActivity keeps in LocalManager. */
public class UserLoginInfo {

	public static String readLoginName(Context context) {
		return LocalManager.getInstance(context).getShareString("account_no");
	}

	public static String readLoginPassWord(Context context) {
		return LocalManager.getInstance(context).getShareString("password");
	}
}
