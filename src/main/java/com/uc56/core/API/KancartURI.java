/*
 * Holds the settings for one API endpoint: an id, HTTP request method, URI, header, optional cover
 * host, an error-handling flag and an APIAction. ServerUrlMapping builds these and stores them by
 * id. The fields are public and are also reachable through getters and setters.
 */
package com.uc56.core.API;

import com.uc56.core.net.RequestMethod;

public class KancartURI{
	public String id;
	public RequestMethod requestMethod;
	public boolean manualProcessError =  false;
	public String uri;
	public String header;
	public String cover_host;
	public APIAction action;

	/**
	 * Leaves manualProcessError false, and cover_host and action null.
	 */
	public KancartURI(String id, RequestMethod requestMethod, String uri, String header){
		this.id = id;
		this.requestMethod = requestMethod;
		this.uri = uri;
		this.header = header;
	}

	/**
	 * action is not a constructor argument; ServerUrlMapping assigns it afterwards through
	 * setAction.
	 */
	public KancartURI(String id, RequestMethod requestMethod, boolean manualProcessError, String uri, String header, String cover_host){
		this.id = id;
		this.requestMethod = requestMethod;
		this.manualProcessError = manualProcessError;
		this.uri = uri;
		this.header = header;
		this.cover_host =cover_host;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getCover_host() {
		return cover_host;
	}

	public void setCover_host(String cover_host) {
		this.cover_host = cover_host;
	}

	public boolean isManualProcessError() {
		return manualProcessError;
	}

	public void setManualProcessError(boolean manualProcessError) {
		this.manualProcessError = manualProcessError;
	}

	public RequestMethod getRequestMethod(){
		return requestMethod;
	}
	public APIAction getAction() {
		return action;
	}

	public void setAction(APIAction action) {
		this.action = action;
	}
}
