/*
 * Runtime-retained annotation for filter fields or methods, so its values can be read by
 * reflection. Every element has a default, so a bare @FilterRule is valid. Only useWildCard and
 * prefixWithTableName default to true.
 */
package de.dorrora.sesam.model.filter.annotations;

import de.dorrora.sesam.model.filter.core.NoFilterTypeHandler;
import de.dorrora.sesam.model.filter.interfaces.FilterTypeHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Mark properties in a filter to configure the search behavior.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface FilterRule {

	boolean timestamp() default false;

	boolean number() default false;
	
	boolean dateRange() default false;

	// Annotation elements cannot be null, so the empty string is the default here and for source.
	String target() default "";

	boolean useWildCard() default true;
	
	String source() default "";
	
	// A Class element cannot default to null, so NoFilterTypeHandler fills the default.
	Class<? extends  FilterTypeHandler<?>> typeHandler() default NoFilterTypeHandler.class;
	
	boolean allowStar() default false;

	boolean greaterThan() default false;
	
	boolean outer() default false;
	
	boolean prefixWithTableName() default true;


}
