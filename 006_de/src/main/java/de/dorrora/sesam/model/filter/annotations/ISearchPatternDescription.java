package de.dorrora.sesam.model.filter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Add this annotation to a container IFilter object to set the given description on every {@code searchPattern} field. 
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ISearchPatternDescription {

	/**
	 * Add a custom description to a filter.
	 * 
	 * @return the description
	 */
	String description() default "";
	
	/**
	 * Add an example to a filter.
	 * 
	 * @return an example value
	 */
	String example() default "";
    
}
