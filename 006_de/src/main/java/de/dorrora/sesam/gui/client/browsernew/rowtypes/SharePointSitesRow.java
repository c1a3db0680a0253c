package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

/**
 * A row representing SharePoint sites
 * 
 * 
 */
public class SharePointSitesRow extends ParentRow {

	/**
	 * A row for the SharePoint sites.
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
	public SharePointSitesRow(final BrowserMethods bMethods,
			final String label, final String type, final String desc,
			final String modPath, final String indexRand) {
		super(bMethods, type, label, indexRand, desc);
		setFile(false);
		setIcon(ImageRegistry.getInstance().getImageIcon("share_point_site"));
		setDescription(desc);
		setPath(modPath);
		setBackupType(BackupType.SHAREPOINT_SITES);
	}

	@Override
	public String getModPath() {
		return "/";
	}

	@Override
	public String getPath() {
		// Rebuilt from the tree with getPathForCurrentNode(0), so the stored path is not used; the
		// other SharePoint rows pass 1.
		String pathname = getPathForCurrentNode(0);
		return pathname;
	}
}
