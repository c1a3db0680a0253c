/*
 * Declares an annotation for fields and methods whose attributes all have defaults, so any subset
 * may be given.
 */
package de.dorrora.sesam.model.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets reflection read these values while the program runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface SesamParameter {
    String[] shortFields() default {};
    boolean stringEnum() default false;
    String description() default "";
    String target() default "";
    String[] cliCommandType() default {};
    boolean hidden() default false;
    String[] showForDefaultsEntry() default {};
    String defaultValue() default "";
    String[] requiredForCommands() default {};
}
