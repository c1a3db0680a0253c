package de.dorrora.sesam.restapi.v2.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets the permissions, alias and GET flags be read by reflection from service
 * methods.
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface RestMethod {

	String[] permissions() default { };

	String alias() default "";

	boolean isGet() default false;

	/**
	 * Specifies whether HTTP GET method requests are allowed for a Service method.
	 * By default only HTTP POST methods are allowed.
	 */
	boolean allowGet() default false;
}
