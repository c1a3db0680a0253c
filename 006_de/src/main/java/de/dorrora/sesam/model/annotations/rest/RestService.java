/*
 * Marks a type with a service name, kept at runtime so reflection can read it.
 */
package de.dorrora.sesam.model.annotations.rest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface RestService {

	String name();

}
