/*
 * Holds the selectable API hosts and the matching web page URLs, and switches between them by
 * index. changeUrl saves the choice, points ServerUrlMapping at the chosen host and copies the
 * matching page URLs into the public URL fields that callers read.
 */
package com.uc56.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc56.core.API.ServerUrlMapping;

public class UrlManager {

    public static String[] host = {
            "http://api.shopapp.example/",
            "http://10.0.0.66/",
            "http://10.0.0.34/",
            "http://test.api.shopapp.example/"};

    /**
     * These initial values hold until the first changeUrl call overwrites them.
     */
    public static String URL_RECHARGE = "http://my.shopapp.example/user/recharge";
    public static String URL_STORE = "http://my.shopapp.example//store/menu";
    public static String URL_FORGET_PASSWORD = "http://my.shopapp.example/user/password-find";

    public static String[] URL_RECHARGES = {
            "http://my.shopapp.example//user/recharge",
            "http://my2.shopapp-internal.example/user/recharge",
            "http://test.my.shopapp.example/user/recharge"
    };
    public static String[] URL_STORES = {
            "http://my.shopapp.example//store/menu",
            "http://my2.shopapp-internal.example/store/menu",
            "http://test.my.shopapp.example/store/menu"
    };
    public static String[] URL_FORGET_PASSWORDS = {
            "http://my.shopapp.example//user/password-find",
            "http://my2.shopapp-internal.example/user/password-find",
            "http://test.my.shopapp.example/user/password-find"
    };

    public static void changeUrl(Context context, int sel){
        SharedPreferences sp = context.getSharedPreferences("host", Context.MODE_PRIVATE);
        // The index is saved with commit before it is used; a sel outside 0 to 3 makes host[sel]
        // throw after that save.
        sp.edit().putInt("host", sel).commit();
        ServerUrlMapping.setHost(host[sel]);
        // host has one more entry than the web page lists
        if(sel>0) sel = sel -1;
        // Example: sel 0 and sel 1 both read web index 0, while sel 3 reads index 2, the last
        // entry.
        URL_RECHARGE = URL_RECHARGES[sel];
        URL_STORE = URL_STORES[sel];
        URL_FORGET_PASSWORD = URL_FORGET_PASSWORDS[sel];
    }

}
