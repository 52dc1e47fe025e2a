/*
 * Stand-in replacement for the unavailable org.nesty framework: a controller package that cannot be
 * scanned, instantiated or mapped (e.g. two handlers for one method and path).
 */
package org.nesty.commons.exception;

public class ControllerRequestMappingException extends Exception {

	public ControllerRequestMappingException(String message) {
		super(message);
	}
}
