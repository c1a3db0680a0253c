/*
 * Field annotation kept at runtime: a key-only flag, true by default, and an optional alternative
 * key, empty by default.
 */
package de.dorrora.sesam.restapi.v2.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RestPostRule {
	boolean keyOnly() default true;

	String keyAlternative() default "";
}
