/*
 * A process-wide singleton holds the request URL override, and static helpers read the
 * connectivity state, the installed versionCode and the app label from a Context.
 */
package com.zalvebex.store.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.uc56.core.API.ServerUrlMapping;

/** The old screens' server address ("namespace") and facts about the device and the app. */
public class Utils {

	private static final Utils instance = new Utils();

	/**
	 * Null until setNamespace is called; an empty value also falls back to
	 * ServerUrlMapping.getHost().
	 */
	private String namespace;

	private Utils() {
	}

	public static Utils getInstance() {
		return instance;
	}

	/** The URL every old request is posted to: the one set, else the API host root. */
	public String getNamespace() {
		if (namespace != null && namespace.length() > 0) {
			return namespace;
		}
		return ServerUrlMapping.getHost();
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public static boolean isNetworkConnected(Context context) {
		// A missing ConnectivityManager and no active network both count as offline, and so does a
		// network that exists but is not yet connected.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** versionCode of the installed app, 0 when it can't be read. */
	public static int getVersionCode(Context context) {
		try {
			// Unlike UpdateManager.installedVersionCode, only NameNotFoundException is caught
			// here; other exceptions propagate.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** The app's label (sent as app_name). */
	public static String getApplicationName(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		// String.valueOf turns the CharSequence label into a String; a null label would become the
		// text "null".
		return String.valueOf(context.getPackageManager().getApplicationLabel(info));
	}
}
