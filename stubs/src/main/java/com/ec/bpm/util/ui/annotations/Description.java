// Stand-in for the BPM platform's @Description annotation.
package com.ec.bpm.util.ui.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// The text is the value of key in the resource bundle baseName.
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD})
public @interface Description {
    String baseName();

    String key();
}
