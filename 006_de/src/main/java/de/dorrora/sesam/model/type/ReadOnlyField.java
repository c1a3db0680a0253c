/*
 * Marker annotation for fields, kept at run time so reflection can find it on a field.
 */
package de.dorrora.sesam.model.type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ReadOnlyField {
}
