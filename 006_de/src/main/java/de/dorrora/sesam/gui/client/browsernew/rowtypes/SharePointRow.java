package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

/**
 * A row representing a farm
 * 
 * 
 */
public class SharePointRow extends ParentRow {

	/**
	 * A farm is a collection of servers that are related to each other.
	 * 
	 * @param bMethods
	 *            The {@link BrowserMethods} instance
	 * @param label
	 *            The label of the row
	 * @param type
	 *            The type of the row
	 * @param desc
	 *            The description of the row
	 * @param modPath
	 *            The path of the row
	 * @param indexRand
	 *            The data that is given to the rmi call
	 */
	public SharePointRow(final BrowserMethods bMethods, final String label,
			final String type, final String desc, final String modPath,
			final String indexRand) {
		super(bMethods, type, label, indexRand, desc);
		setFile(false);
		setIcon(ImageRegistry.getInstance().getImageIcon("share_point"));
		setDescription(desc);
		setPath(modPath);
	}

	@Override
	public String getPath() {
		String tmpPath = super.getPath();
		// Prepends "/" when missing, e.g. "SharePoint Server:" becomes "/SharePoint Server:"; an
		// empty path makes charAt(0) throw StringIndexOutOfBoundsException.
		if (tmpPath.charAt(0) == '/')
			return tmpPath;
		else
			return "/" + tmpPath;
	}
}
