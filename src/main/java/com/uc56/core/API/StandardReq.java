/*
 * Request type that declares its own method field alongside those inherited from BaseReq.
 */
package com.uc56.core.API;

public class StandardReq extends BaseReq {
    public Object method;
}
