/*
 * Runtime-retained method annotation describing a filter rule: a target name, whether the value is
 * numeric, and whether wildcards apply (on by default).
 */
package de.dorrora.sesam.restapi.dao.filter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface FilterRule {
	String target() default("");
	boolean number() default false;
	boolean useWildCard() default true;
}
