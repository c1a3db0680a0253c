/*
 * Marker annotation that is kept at runtime so it can be read by reflection, and is allowed only
 * on fields.
 */
package de.dorrora.sesam.model.filter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = { ElementType.FIELD })
public @interface FilterIgnore {

}
