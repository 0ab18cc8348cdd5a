/*
 * Static registry of endpoint settings plus a shared host string. addServer stores a KancartURI
 * under its id, and getUrl looks one up by the simple name of a request class, so an entry is only
 * found when its id equals that class name.
 */
package com.uc56.core.API;

import com.uc56.core.net.RequestMethod;

import java.util.HashMap;

public final class ServerUrlMapping {

	private static String host;
	private static HashMap<String, KancartURI> uriMapping = new HashMap<String, KancartURI>();

	public static KancartURI getUrl(Class reqClass) {
		return uriMapping.get(reqClass.getSimpleName());
	}

	public static void addServer(String id, String requestStr, boolean manualProcessError, String uri, String header){
		addServer(id, requestStr, manualProcessError, uri, header, null);
	}

	public static void addServer(String id, String requestStr, boolean manualProcessError, String uri, String header, String cover_host){
		addServer(id, requestStr, manualProcessError, uri, header, cover_host , null);
	}

	public static void addServer(String id, String requestStr, boolean manualProcessError, String uri, String header, String cover_host, APIAction action){
		RequestMethod requestMethod = RequestMethod.GET;
		if(requestStr != null){
			// requestStr is trimmed and compared ignoring case. A null value, or any word other
			// than post, get, put or delete, leaves GET.
			if("post".equalsIgnoreCase(requestStr.trim())){
				requestMethod = RequestMethod.POST;
			}else if("get".equalsIgnoreCase(requestStr.trim())){
				requestMethod = RequestMethod.GET;
			}else if("put".equalsIgnoreCase(requestStr.trim())){
				requestMethod = RequestMethod.PUT;
			}else if("delete".equalsIgnoreCase(requestStr.trim())){
				requestMethod = RequestMethod.DELETE;
			}
		}
		KancartURI kancartURI = new KancartURI(id, requestMethod, manualProcessError, uri, header, cover_host);
		// A later call with the same id replaces the earlier entry; setAction then runs on the
		// object already stored in the map.
		uriMapping.put(id, kancartURI);
		kancartURI.setAction(action);

	}

	public static void setHost(String h){
		host = h;
	}

	public static String getHost(){
		// Appends a single trailing slash and stores the result, so "api" becomes "api/" for this
		// and later calls; a null host is returned as null.
		if(host != null && !host.endsWith("/")){
			host = host + "/";
		}
		return host;
	}

}
