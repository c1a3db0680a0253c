/*
 * Lets one field carry several SesamField annotations at once, all readable by reflection at run
 * time.
 */
package de.dorrora.sesam.model.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ExtraSesamFields {
	 SesamField[] value();
}
