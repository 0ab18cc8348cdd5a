/*
 * Converts server JSON into Gson beans and screens replies: parseJSON maps one object, parseJSONS
 * maps an array into a list of the given class, and check reads "result" and "code" to decide
 * whether a reply is usable, starting an update check or an error dialog when it is not. A new
 * Gson is built for each parse and no state is kept between calls.
 */
package com.zalvebex.store.JsonPara;

import android.content.Context;
import android.util.Log;

import com.zalvebex.store.util.UpdateManager;
import com.zalvebex.store.util.DialogUtil;
import com.zalvebex.store.util.L;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析类，用来转成bean对象
 * 
 */
public class ParseJSON {

	/**
	 * 解析bean对象
	 * 
	 * @param jsonstr
	 * @param cla
	 */
	public static <T> T parseJSON(String jsonstr, Class<T> cla) {
		// Left null when Gson throws, so malformed input yields null instead of an exception.
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(jsonstr, cla);
		} catch (Exception e) {
			Log.i("TEST", "json解析错误-=-=-=->" + e);
			e.printStackTrace();
		}
		return t;
	}

	/**
	 * 解析list集合
	 * 
	 * @param jsonstr
	 * @param cla
	 * @return
	 */
	public static <T> List<T> parseJSONS(String jsonstr, Class<T> cla) {
		List<T> list = new ArrayList<T>();
		try {
			Gson gson = new Gson();
			// getParameterized builds List of cla at run time so Gson knows the element type; on
			// failure the empty list created above is returned.
			list = gson.fromJson(jsonstr, TypeToken.getParameterized(List.class, cla).getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 
	 * 判定是否由于版本升级引起的错误
	 * 
	 * @param context
	 * @param json
	 * @return
	 */
	public static boolean check(final Context context, String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.getString("result");
			// Only a result other than "fail" returns true; a missing "result" key, or a "fail"
			// reply without a numeric "code", throws and ends at false.
			if ("fail".equals(result)) {
				int code = jsonObject.getInt("code");
				// Code 61444 starts an update check instead of the dialog, then falls through to
				// return false.
				if (61444 == code) {
					UpdateManager manager = UpdateManager.getInstance(context);
					manager.checkUpdateInfo(false);
				} else {
					DialogUtil.build(context).setTitle("提示")
							.setContent(jsonObject.optString("errmsg")).show();
					L.e(jsonObject.optString("errmsg"));
					return false;
				}
			} else {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
