/*
 * Stand-in replacement for the unavailable org.nesty framework:
 * path of a controller (prefix) or handler ({name} marks a path variable); a handler answers
 * only the listed methods, GET unless given.
 */
package org.nesty.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.nesty.commons.constant.http.RequestMethod;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestMapping {
	String value();

	RequestMethod[] method() default RequestMethod.GET;
}
