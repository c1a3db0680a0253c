/*
 * Declares an annotation for fields and methods that is kept at runtime, so reflection can read
 * its attributes. Every attribute has a default, so a bare @SesamField is valid.
 */
package de.dorrora.sesam.model.type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.METHOD })
public @interface SesamField {
  String[] shortFields() default {};
  boolean readOnly() default false;
  String alt() default "";
  String description() default "";
  String target() default "";
}
