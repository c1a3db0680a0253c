/*
 * Marks a type, readable by reflection at run time; it has no elements, so only its presence
 * counts.
 */
package de.dorrora.sesam.model.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface StringCapable {

}
