package de.dorrora.sesam.gui.common.json;

/**
 * Names the JSON field that EntityFilterSerializer uses for the primary key.
 */
public @interface EntityPkName {
	public abstract String value();
}
