/*
 * Marker interface for API response types; it declares no methods.
 */
package com.uc56.core.API;

public interface APIResp{
}
