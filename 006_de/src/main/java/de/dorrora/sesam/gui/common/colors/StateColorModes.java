package de.dorrora.sesam.gui.common.colors;

public enum StateColorModes {
	/**
	 * default implementation of the sesam state colors
	 */
	DEFAULT,
	/**
	 * datastore state colors/jobs
	 */
	DATASTORE,
	/**
	 * media state colors
	 */
	MEDIA,
	/**
	 * media result state colors
	 */
	MEDIA_RESULT,
	/**
	 * UPDATE and LOADER_CONTENT each select their own color table in StateColorUtils.
	 */
	UPDATE, LOADER_CONTENT

}
