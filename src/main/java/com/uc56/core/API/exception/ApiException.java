/*
 * Wraps a BaseResp as a checked exception whose message is that answer's errmsg, which is null if
 * the server sent none. The string constructor builds the BaseResp itself.
 */
package com.uc56.core.API.exception;

import com.uc56.core.API.BaseResp;

/**
 * A failed call: the server's "fail" answer, or a network or parse error given as a BaseResp with
 * code "-1" and the error text as errmsg, so getBaseResp() is never null.
 */
public class ApiException extends Exception {
	private final BaseResp baseResp;

	public ApiException(BaseResp baseResp) {
		// A null baseResp throws NullPointerException here, before the field is set.
		super(baseResp.getErrmsg());
		this.baseResp = baseResp;
	}

	public ApiException(String message) {
		this(new BaseResp("-1", message));
	}

	public BaseResp getBaseResp() {
		return baseResp;
	}
}
