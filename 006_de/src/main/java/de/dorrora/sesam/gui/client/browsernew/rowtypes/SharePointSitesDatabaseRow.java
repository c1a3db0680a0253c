package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

/**
 * A row that represents a Sharepoint-Sites database. It doesn't have a
 * distinguishing feature yet.
 * 
 * 
 */
public class SharePointSitesDatabaseRow extends ParentRow {

	/**
	 * A generic database row that is still missing some features.
	 * 
	 * @param bMethods
	 *            The {@link BrowserMethods} instance
	 * @param label
	 *            The label of the row
	 * @param type
	 *            The type of the row
	 * @param desc
	 *            The description of the row
	 * @param createdDate
	 *            Additional information (unused)
	 * @param modPath
	 *            The path that gets saved in the Sesam database and binds the
	 *            task with the corresponding data
	 * @param indexRand
	 *            The data that is given to the rmi call
	 */
	public SharePointSitesDatabaseRow(final BrowserMethods bMethods,
			final String label, final String type, final String desc,
			String createdDate, final String modPath, final String indexRand) {
		super(bMethods, type, label, indexRand, desc);
		setFile(false);
		setIcon(ImageRegistry.getInstance().getImageIcon("share_point_site"));
		setDescription(desc);
		setPath(modPath);
		// Site URLs under "/SharePoint Sites:/http" are shown but not selectable; any path
		// containing "SharePoint Sites:" gets the SHAREPOINT_SITES task type.
		if (modPath.startsWith("/SharePoint Sites:/http")) {
			setSelectable(false);
		}
		if (modPath.contains("SharePoint Sites:")) {
			setBackupType(BackupType.SHAREPOINT_SITES);
		}
	}

	@Override
	public String getPath() {
		String pathname = super.getPath();
		// Checks the raw super.getPath(); under either SharePoint root the path is
		// rebuilt from the tree with getPathForCurrentNode(1).
		if (pathname.startsWith("SharePoint Sites:")) {
			pathname = "/" + getPathForCurrentNode(1);
		} else if (pathname.startsWith("SharePoint Server:")) {
			pathname = "/" + getPathForCurrentNode(1);
		}
		return pathname;
	}

	@Override
	public String getModPath() {
		String tmp = super.getModPath();
		if (tmp.charAt(0) == '/')
			tmp = tmp.substring(1);
		if (tmp.startsWith("SharePoint Server:")) {
			tmp = tmp.replaceFirst("SharePoint Server:", "/");
			if (tmp.startsWith("//SharePoint Sites:")) {
				tmp = tmp.replaceFirst("//SharePoint Sites:/", "");
			} else {
				tmp = tmp.replaceFirst("//", "/");
			}
			tmp = tmp.replaceAll("http:/", "http://");
			tmp = tmp.replaceAll("https:/", "https://");
		}
		return tmp;
	}
}
