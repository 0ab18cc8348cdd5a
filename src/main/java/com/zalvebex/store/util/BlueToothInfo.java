package com.zalvebex.store.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BlueToothInfo {

    public static void writeMac(Context context, String num){
        SharedPreferences sp_user_info = context.getSharedPreferences("mac", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed_user_info = sp_user_info.edit();
        ed_user_info.putString("mac", num);
        ed_user_info.commit();
    }

    public static String readMac(Context context){
        String num = context.getSharedPreferences("mac", Context.MODE_PRIVATE).getString("mac", "");
        return num;
    }

    public static void writeFontSize(Context context, int fontSize){
        SharedPreferences sp_user_info = context.getSharedPreferences("fontSize", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed_user_info = sp_user_info.edit();
        ed_user_info.putInt("fontSize", fontSize);
        ed_user_info.commit();
    }

    public static int readFontSize(Context context){
       int num = context.getSharedPreferences("fontSize", Context.MODE_PRIVATE).getInt("fontSize", 0);
       return num;
    }

    public static void cleanMac(Context context){
        SharedPreferences sp_user_info = context.getSharedPreferences("mac", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed_user_info = sp_user_info.edit();
        ed_user_info.clear();
        ed_user_info.commit();
    }

    public static void writeOrder(Context context, int count){
        SharedPreferences sp_user_info = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed_user_info = sp_user_info.edit();
        ed_user_info.putInt("count", count);
        ed_user_info.commit();
    }

    public static int readOrder(Context context){
        int num = context.getSharedPreferences("count", Context.MODE_PRIVATE).getInt("count", 1);
        return num;
    }

    public static void CleanOrder(Context context){
        SharedPreferences sp_user_info = context.getSharedPreferences("count", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed_user_info = sp_user_info.edit();
        ed_user_info.clear();
        ed_user_info.commit();
    }
}
