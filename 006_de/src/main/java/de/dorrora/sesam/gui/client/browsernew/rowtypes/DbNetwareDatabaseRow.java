/*
 * Builds a single-selection, non-selectable NETWARE row labelled "Services", whose path is always
 * returned with a leading slash.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DbNetwareDatabaseRow extends ParentRow {

	public DbNetwareDatabaseRow(BrowserMethods browserMethods, String label, String icon, String addInfo, String addInfo2, String path, String info) {
		super(browserMethods, icon, label, info, addInfo);
		setIcon(ImageRegistry.getInstance().getImageIcon("micro_focus"));
		setPath(path);
		setBackupType(BackupType.NETWARE);
		setSingleSelection(true);
		setSelectable(false);
		// This replaces the label passed to the parent.
		setLabel("Services");
	}

	@Override
	public String getPath() {
		String path = super.getPath();
		// For example "vol" becomes "/vol". An empty path throws StringIndexOutOfBoundsException,
		// and a null path throws NullPointerException.
		if (path.charAt(0) != '/') {
			return "/" + path;
		} else {
			return path;
		}
	}
}
