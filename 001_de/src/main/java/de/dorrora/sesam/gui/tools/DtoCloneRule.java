/*
 * Setter annotation read at runtime by DtoClone: alias renames the source property, and
 * valTrue/valFalse replace boolean text; empty values are ignored.
 */
package de.dorrora.sesam.gui.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface DtoCloneRule {
	String alias() default "";
	String valTrue() default "";
	String valFalse() default "";
}
