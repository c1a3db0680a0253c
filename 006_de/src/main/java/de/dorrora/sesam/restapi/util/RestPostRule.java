/*
 * Marks fields with an annotation carrying two settings, both of which fall back to defaults when
 * omitted.
 */
package de.dorrora.sesam.restapi.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets reflection read these settings; with shorter retention the annotation
 * would be invisible at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface RestPostRule {
	
	boolean keyOnly() default true;
	
	// Alternate key (if original key not specified)
	String keyAlternative() default "";
}
