/*
 * Metadata readable at run time on a model field or method; every element has a default, so a bare
 * @SesamField is valid.
 */
package de.dorrora.sesam.model.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SesamField {
	String[] shortFields() default {};
	boolean readOnly() default false;
	boolean stringEnum() default false;
	String alt() default "";
	String description() default "";
	String target() default "";
	boolean required() default false;
}
