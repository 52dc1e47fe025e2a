/*
 * Stand-in replacement for the unavailable org.nesty framework:
 * binds the {name} segment of the mapped path to the parameter.
 */
package org.nesty.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface PathVariable {
	String value();
}
