/*
 * Base for request objects, holding a method value and an arbitrary tag.
 */
package com.uc56.core.API;

public abstract class BaseReq{
	public Object method;
	
	public Object reqTag;
}
