/*
 * Lists the HTTP verbs a request can use; the enum holds nothing else.
 */
package com.uc56.core.net;

public enum RequestMethod {
    POST, GET, PUT, DELETE;
}
