/*
 * Stand-in replacement for the unavailable org.nesty framework: HTTP methods a handler accepts.
 */
package org.nesty.commons.constant.http;

public enum RequestMethod {
	GET, POST
}
