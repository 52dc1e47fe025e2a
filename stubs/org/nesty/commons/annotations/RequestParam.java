/*
 * Stand-in replacement for the unavailable org.nesty framework:
 * binds a query-string or url-encoded form parameter; a missing required one answers 400.
 */
package org.nesty.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestParam {
	String value();

	boolean required() default true;
}
