/*
 * Stand-in for com.tencent.bugly.crashreport.CrashReport of the crash-report service SDK (only an
 * AAR is served, and the service cannot be reached here). Nothing is reported.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    /**
     * Empty body: nothing starts, unlike Bugly, which begins crash reporting.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
