/*
 * Names the JSON field EntityFilterSerializer writes for a primary key.
 */
package de.dorrora.sesam.gui.common.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EntityPkName {
	public abstract String value();
}
