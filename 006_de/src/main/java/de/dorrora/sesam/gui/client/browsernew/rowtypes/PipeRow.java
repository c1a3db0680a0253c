package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

/**
 * A row that represents a pipe. It is shown like a file.
 * 
 * 
 */
public class PipeRow extends ParentRow {

	/**
	 * A row that represents a pipe.
	 * 
	 * @param browserMethods
	 *            The {@link BrowserMethods} instance
	 * @param label
	 *            The label of the row
	 * @param type
	 *            The type of the row
	 * @param desc
	 *            The description of the row
	 * @param addInfo
	 *            Additional information (unused)
	 * @param modPath
	 *            The path of the row
	 * @param helper
	 *            The data that is given to the rmi call
	 */
	public PipeRow(BrowserMethods browserMethods, final String label,
			final String type, final String desc, String addInfo,
			final String modPath, final String helper) {
		// The helper string fills the superclass slot that other rows use for indexRand; addInfo
		// is not passed on.
		super(browserMethods, type, label, helper, desc);
		// Marked as a file and given the generic file icon, so a pipe looks like a regular file.
		setFile(true);
		setIcon(ImageRegistry.getInstance().getImageIcon("file"));
		setDescription(desc);
		setPath(modPath);
	}

}
