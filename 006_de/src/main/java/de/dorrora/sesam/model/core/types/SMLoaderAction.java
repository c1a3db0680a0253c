package de.dorrora.sesam.model.core.types;

/**
 * Actions of the loader command. The constant name is passed as the action word.
 */
public enum SMLoaderAction {
	LOAD, UNLOAD, IMPORT, EXPORT, CLEAN
}
