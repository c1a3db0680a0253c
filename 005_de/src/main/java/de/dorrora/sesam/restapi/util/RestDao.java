package de.dorrora.sesam.restapi.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
* a marker interface that indicates that the class in question is 
* to be used for restful resources
*
*/
@Target({
		// Runtime retention keeps these values readable through reflection while the program runs;
		// the annotation may be placed on types only.
		ElementType.TYPE
})
@Retention(RetentionPolicy.RUNTIME)
public @interface RestDao {

	/**
	 * the class is read only
	 * @return
	 */
	boolean readonly() default false;
	
	/**
	 * requires a security role for accessing the class
	 * @return
	 */
	boolean requireRole() default false;
	
	/**
	 * prefix for the resource roles
	 * @return
	 */
	String rolePrefix() default "";
	
	/**
	 * roles for the resource 
	 * @return
	 */
	String[] roles() default {};
	
	/**
	 * alias for the resource
	 * @return
	 */
	String alias() default "";
	
	
}
