/*
 * Marks an EcScreen class with its screen id and is kept at runtime, so
 * ScreenRegistry.register(Class) can read it.
 */
package com.ec.bpm.ec.web.energyx;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ScreenPath {
    String value();
}
