package de.dorrora.sesam.restapi.dao.filter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field the generic filter builder skips. With objectEnabled set, the field still feeds
 * the objects filter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface FilterIgnore {

	/**
	 * @return Pass true if this should be used to set the objects filter (i.e. passed on
	 *         to the SQL query generator)
	 */
	boolean objectEnabled() default false;

}
