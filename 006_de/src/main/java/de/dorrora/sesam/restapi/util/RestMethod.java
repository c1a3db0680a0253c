package de.dorrora.sesam.restapi.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained at runtime so the annotation can be read reflectively from methods.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RestMethod {
	/**
	 * Specifies all roles allowed for this operation
	 * @return list of roles.
	 */
	public String[] roles() default {};

	public String alias() default "";

	public boolean isGet() default false;

	public boolean allowGetWithNull() default false;
	/**
	 * Documentation string.
	 */
	public String description();

	/**
	 * Operations without an explicit version count as DEV.
	 */
	public ApiVersion version() default ApiVersion.DEV;

	/**
	 * Specifies the permissions of which the caller must hold one.
	 */
	public String[] permissions() default {};

	/**
	 * Allowed without a login.
	 */
	public boolean guest() default false;

	/**
	 * Called periodically by the clients.
	 */
	public boolean cyclic() default false;
}
