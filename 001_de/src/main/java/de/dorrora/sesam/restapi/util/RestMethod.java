/*
 * Runtime-retained method annotation read through reflection; description has no default, so every
 * use must supply it.
 */
package de.dorrora.sesam.restapi.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RestMethod {

	String[] roles() default {};
	
	String alias() default "";
	
	boolean isGet() default false;

	String description();
}
