/*
 * Runtime-retained marker for methods exposed over REST, holding the permissions they require, an
 * optional alias, and flags for GET and DELETE handling.
 */
package de.dorrora.sesam.model.annotations.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that is accessed via the REST interface.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RestMethod {

    String[] permissions() default {};

    String alias() default "";

    boolean isGet() default false;

    boolean allowGet() default false;

    boolean isDelete() default false;

}
