/*
 * Runtime-retained type annotation read through reflection. It holds a read-only flag, role
 * settings, an alias, persist and detail method names (detail defaults to "get"), a filter class
 * defaulting to Void, and documentation text.
 */
package de.dorrora.sesam.restapi.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RestDao {


	boolean readonly() default false;
	boolean requireRole() default false;

	String rolePrefix() default "";
	String[] roles() default {};

	String alias() default "";
	String persistMethod() default "";
	String detailMethod() default "get";

	Class<?> useFilterInsteadOfList() default Void.class;

	String description() default "";

	String see() default "";

}
