package de.dorrora.sesam.gui.client.dockable;

/**
 * Interface fuer die View des Centerbereichs.
 */
public interface ICenterArea {

	/**
	 * Implementations decide how the center tree content is loaded and saved.
	 */
	void updateTreeContent();

	void saveTreeContent();

}
