/*
 * Contract for requests that carry an arbitrary tag object.
 */
package com.uc56.core.API;

public interface APIRequest {
    public Object getReqTag();
    public void setReqTag(Object reqTag);
}
