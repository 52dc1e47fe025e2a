/*
 * Stand-in replacement for the unavailable org.nesty framework:
 * marks a class whose @RequestMapping methods NestyServer.scanHttpController routes.
 */
package org.nesty.commons.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Controller {}
