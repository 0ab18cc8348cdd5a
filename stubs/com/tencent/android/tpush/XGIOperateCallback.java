/*
 * Stand-in for com.tencent.android.tpush.XGIOperateCallback of the push service SDK (the service
 * cannot be reached here): the result of a push registration.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
