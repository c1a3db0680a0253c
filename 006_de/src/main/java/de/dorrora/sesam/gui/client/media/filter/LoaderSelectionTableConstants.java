package de.dorrora.sesam.gui.client.media.filter;

/**
 * Constants for loader selection table column indices.
 * 
 */
public interface LoaderSelectionTableConstants {
	/**
	 * Index of the column containing the loader's ID.
	 */
	int idCol               = 0;

	/**
	 * Index of the column containing the loader device.
	 */
	int deviceCol           = 1;
}
