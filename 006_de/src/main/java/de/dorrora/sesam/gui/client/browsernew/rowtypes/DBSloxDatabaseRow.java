/*
 * Builds a browser row with the "ox" icon and backup type SUSE_LINUX_OPENEXCHANGE_SERVER, whose
 * mod path is always "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DBSloxDatabaseRow extends ParentRow {

	public DBSloxDatabaseRow(BrowserMethods browserMethods, String label, String icon, String addInfo, String addInfo2, String path, String info) {
		super(browserMethods, icon, label, info, addInfo);
		setIcon(ImageRegistry.getInstance().getImageIcon("ox"));
		// addInfo feeds both the parent constructor and the description.
		setDescription(addInfo);
		setBackupType(BackupType.SUSE_LINUX_OPENEXCHANGE_SERVER);
		setPath(path);
	}

	@Override
	public String getModPath() {
		// This constant mod path ignores the row's own path.
		return "all";
	}
}
