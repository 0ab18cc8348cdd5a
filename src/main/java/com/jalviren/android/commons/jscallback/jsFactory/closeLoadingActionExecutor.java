/*
 * Through the inherited parse, JSON is deserialized into the base JSActionParamBean and handed to
 * execute, whose body is empty.
 */
package com.jalviren.android.commons.jscallback.jsFactory;

import android.content.Context;

import com.jalviren.android.commons.jscallback.bean.JSActionParamBean;

public class closeLoadingActionExecutor extends JSActionAbstractExecutor<JSActionParamBean> {

    @Override
    public void execute(Context context, JSActionParamBean jsActionParamBean) {
    }
}
