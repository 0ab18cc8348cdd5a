/*
 * Carries the fields common to every server answer, filled by Gson from the JSON. The two-argument
 * constructor makes a local failure whose result is "fail".
 */
package com.uc56.core.API;

import java.io.Serializable;

/**
 * The server's answer: result ("success" or "fail"), code, errmsg and the info of type T.
 */
public class BaseResp<T> implements Serializable {
	private String result;
	private String code;
	private String errmsg;
	private T info;

	public BaseResp() {
	}

	public BaseResp(String code, String errmsg) {
		this.result = "fail";
		this.code = code;
		this.errmsg = errmsg;
	}

	public String getCode() {
		return code;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public T getInfo() {
		return info;
	}
}
