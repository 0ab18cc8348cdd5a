/*
 * Stores three small settings in separate private SharedPreferences files, each named after its
 * single key: a MAC string, a font size and an order count. Writes use commit(), so the value is
 * on disk when the call returns.
 */
package com.zalvebex.store.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BlueToothInfo {

    public static void writeMac(Context context, String mac){
        SharedPreferences sp_mac = context.getSharedPreferences("mac", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed_mac = sp_mac.edit();
        ed_mac.putString("mac", mac);
        ed_mac.commit();
    }

    public static String readMac(Context context){
        // Returns "" when no MAC has been saved or after cleanMac.
        return context.getSharedPreferences("mac", Context.MODE_PRIVATE).getString("mac", "");
    }

    public static void writeFontSize(Context context, int fontSize){
        SharedPreferences sp_fontSize = context.getSharedPreferences("fontSize", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed_fontSize = sp_fontSize.edit();
        ed_fontSize.putInt("fontSize", fontSize);
        ed_fontSize.commit();
    }

    public static int readFontSize(Context context){
       // Returns 0 when no font size has been saved.
       return context.getSharedPreferences("fontSize", Context.MODE_PRIVATE).getInt("fontSize", 0);
    }

    public static void cleanMac(Context context){
        SharedPreferences sp_mac = context.getSharedPreferences("mac", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed_mac = sp_mac.edit();
        // Removes every entry in the "mac" file, after which readMac returns "".
        ed_mac.clear();
        ed_mac.commit();
    }

    public static void writeOrder(Context context, int count){
        SharedPreferences sp_count = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed_count = sp_count.edit();
        ed_count.putInt("count", count);
        ed_count.commit();
    }

    public static int readOrder(Context context){
        // Returns 1 when no count has been saved, including after CleanOrder.
        return context.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("count", 1);
    }

    public static void CleanOrder(Context context){
        SharedPreferences sp_count = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed_count = sp_count.edit();
        ed_count.clear();
        ed_count.commit();
    }
}
