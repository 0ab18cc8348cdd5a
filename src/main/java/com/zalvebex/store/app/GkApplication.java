/*
 * Process-wide setup and shared state for the app. onCreate starts crash reporting, sets the cache
 * directory path under the app's private files folder, and loads server configuration, printing
 * any failure and carrying on. Two static ints act as global flags through getters and setters. A
 * static list collects activities so that exit can finish each of them before ending the process.
 */
package com.zalvebex.store.app;

import android.app.Activity;
import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;
import com.uc56.core.IO.ServerConfigLoader;
import com.zalvebex.store.util.CacheManager;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class GkApplication extends Application{
    /**
     * Static and held only in memory, so it starts at 0 again in every new process.
     */
    private static int state = 0;

    private static int upversion = 0;

    public static int getUpversion() {
        return upversion;
    }
    public static void setUpversion(int upversion) {
        GkApplication.upversion = upversion;
    }
    public static int getState() {
        return state;
    }
    public static void setState(int state) {
        GkApplication.state = state;
    }



    /**
     * addActivity is the only way in, and nothing here removes entries; exit walks the list in
     * insertion order.
     */
    public static List<Activity> activityList = new LinkedList<Activity>();
    public static void addActivity(Activity act) {
        activityList.add(act);
    }

    @Override
    public void onCreate() {
        // Crash reporting starts before the rest of onCreate, so failures in the later steps can
        // be caught by it.
        CrashReport.initCrashReport(getApplicationContext(), "", false);
        super.onCreate();
        // This is a static path that other code reads later; it is the files directory followed by
        // a separator and gkshop.
        CacheManager.path = getFilesDir().getPath() + File.separator + "gkshop";
        try {
            // A load failure is only printed, and startup continues without stopping the app.
            ServerConfigLoader.load(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void exit(){
        for(Activity act: activityList) {
            act.finish();
        }
        // finish only asks each activity to close, and System.exit(0) then ends the whole process
        // at once.
        System.exit(0);
    }
}
