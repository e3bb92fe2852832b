/*
 * Runtime-visible annotation for types, carrying a scene string that defaults to "2000".
 */
package com.lanmezo.android.statistics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageStat {
    String scene() default "2000";
}
