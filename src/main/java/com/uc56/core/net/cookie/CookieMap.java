/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.uc56.core.net.cookie;

public class CookieMap {
}
