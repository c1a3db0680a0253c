/*
 * Declares a member-less marker annotation, retained at runtime so reflection can detect it.
 */
package de.dorrora.sesam.model.annotations.license;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NonAutoMapped {
}
