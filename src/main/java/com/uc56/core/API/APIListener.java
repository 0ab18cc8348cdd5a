/*
 * Callbacks for an API call's start, typed response and ApiException failure.
 */
package com.uc56.core.API;

import com.uc56.core.API.exception.ApiException;

public interface APIListener<T> {
    public void onComplate(T response);
    public void onFail(ApiException apiException);
    public void onStart();
}
