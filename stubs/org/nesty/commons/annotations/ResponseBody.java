/*
 * Stand-in replacement for the unavailable org.nesty framework:
 * marks a handler whose return value is written as the response body (NestyServer writes every return value so).
 */
package org.nesty.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseBody {}
