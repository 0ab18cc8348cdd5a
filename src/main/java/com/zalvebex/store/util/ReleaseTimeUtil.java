/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a Chinese relative-age label by comparing it with
 * the current time. Input that does not parse makes parse return null, so getTime throws a
 * NullPointerException.
 */
package com.zalvebex.store.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReleaseTimeUtil {
	
	private static long day = 1000*60*60*24;
	private static long hours = 1000*60*60;
	private static long minute = 1000*60;
	public static String getReleaseTime(String date){
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		ParsePosition pos = new ParsePosition(0);
		Date strtodate = formatter.parse(date,pos);
		long release = strtodate.getTime();
		long current = System.currentTimeMillis();
		
		long delta_t = current-release;
		String data = "";
		if(delta_t<minute){
			data = "刚刚";
		}else if(delta_t<hours){
			data = (int)(delta_t/minute)+"" + "分钟前";
		}else if(delta_t<day){
			data = (int)(delta_t/(hours)) +"" + "小时前";
		}else if((delta_t/30)<day){
			data = (int)(delta_t/day) +"" + "天前";
		}else if((delta_t/30/12)<day){
			data = (int)(delta_t/day/30) +"" + "月前";
		}else{
			data = (int)(delta_t/day/30/12) +"" + "年前";
		}
		return data;
	}

}
