package de.dorrora.sesam.gui.client.browsernew;

/**
 * Dialog result. Until it is filled, the strings are empty and isOK is false.
 */
public class TaskBrowserRetVal {

	/**
	 * Holds all elements which are selected in the Cli Bro Dialog.
	 */
	public String selectedElements = "";

	public String taskType = "";

	public String taskName = "";

	public boolean isOK = false;
}
