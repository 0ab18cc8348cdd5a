/*
 * Holds a fixed key and value that BaseAPI writes into the form body first, ahead of the request's
 * own fields.
 */
package com.uc56.core.API;

/**
 * A fixed key=value pair that server.xml adds to every call of one API.
 */
public class APIAction {
	private String key;
	private String value;

	public APIAction(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
