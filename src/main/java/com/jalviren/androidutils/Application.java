/*
 * Reads the version name of an installed package from the package manager.
 */
package com.jalviren.androidutils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Application {

	/** The versionName of the installed package, or "" when it can't be read. */
	public static String getAppVersion(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A package name that is not installed gives "" instead of an exception.
			return "";
		}
	}
}
