/*
 * Turns a JSON string into a typed parameter bean and passes it on: parse reads the bean class
 * from the subclass's generic argument, deserializes the JSON with Gson, then calls execute.
 */
package com.jalviren.android.commons.jscallback.jsFactory;

import android.content.Context;

import com.google.gson.Gson;
import com.jalviren.android.commons.jscallback.bean.JSActionParamBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JSActionAbstractExecutor<T extends JSActionParamBean> {

    public void parse(Context context, String jsonString) {
        // The parameter bean type is taken from the subclass's generic argument
        Type superclass = getClass().getGenericSuperclass();
        // Needs the runtime class to extend this one directly with a concrete type argument; a raw
        // or indirect subclass makes this cast throw.
        Class<T> paramClass = (Class<T>) (((ParameterizedType) superclass).getActualTypeArguments()[0]);
        T param = new Gson().fromJson(jsonString, paramClass);
        execute(context, param);
    }

    public abstract void execute(Context context, T jsActionParamBean);

}
