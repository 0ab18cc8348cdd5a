/*
 * Tracks open activities in GkApplication.activityList through one shared instance. Screens add
 * themselves, finishActivity removes one, and finishAllActivity clears the list and then finishes
 * every screen that was open.
 */
package com.zalvebex.store.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open screens, kept in GkApplication.activityList, so that one call can close them
 * all.
 */
public class AppManager {

	private static final AppManager instance = new AppManager();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		// The contains check keeps an activity from being listed twice.
		if (!GkApplication.activityList.contains(activity)) {
			GkApplication.addActivity(activity);
		}
	}

	/** Takes the screen off the stack and finishes it if it is not finishing already. */
	public void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		// Removing an activity that is not listed does nothing, so calling this twice is harmless.
		GkApplication.activityList.remove(activity);
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	public void finishAllActivity() {
		// a copy: finishing may call back into finishActivity
		List<Activity> open = new ArrayList<Activity>(GkApplication.activityList);
		GkApplication.activityList.clear();
		for (Activity activity : open) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
