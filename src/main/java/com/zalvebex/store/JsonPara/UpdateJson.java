package com.zalvebex.store.JsonPara;

import com.zalvebex.store.bean.UpdateBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateJson {
	
	private static UpdateJson instance = null;
	UpdateBean updateBean;

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static UpdateJson getInstance() {
		if (instance == null) {
			instance = new UpdateJson();
		}
		return instance;
	}
	
	
	public UpdateBean jsonpara(String result){
		
		// A new bean is made on every call and replaces the field, so a bean returned earlier is
		// not changed by later calls.
		updateBean = new UpdateBean();
		try {
			// On invalid JSON or a reply without info.version_info the bean is returned with its
			// fields unset; optString gives "" for any key missing from version_info.
			JSONObject resultobj = new JSONObject(result);
			JSONObject jsoninfo = resultobj.getJSONObject("info");
			JSONObject jsonversioninfo = jsoninfo.getJSONObject("version_info");
			updateBean.setApp_name(jsonversioninfo.optString("app_name"));
			updateBean.setOs_type(jsonversioninfo.optString("os_type"));
			updateBean.setVersion_code(jsonversioninfo.optString("version_code"));
			updateBean.setVersion_name(jsonversioninfo.optString("version_name"));
			updateBean.setDownload_url(jsonversioninfo.optString("download_url"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return updateBean;
	}

}
