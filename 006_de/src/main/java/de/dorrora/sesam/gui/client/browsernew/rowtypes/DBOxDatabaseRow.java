/*
 * Builds a browser row with the "ox" icon and backup type OPEN_EXCHANGE_SERVER, whose mod path is
 * always "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DBOxDatabaseRow extends ParentRow {

	public DBOxDatabaseRow(BrowserMethods browserMethods, String label, String icon, String addInfo, String addInfo2, String path, String info) {
		super(browserMethods, icon, label, info, addInfo);
		setIcon(ImageRegistry.getInstance().getImageIcon("ox"));
		setPath(path);
		setBackupType(BackupType.OPEN_EXCHANGE_SERVER);
	}

	@Override
	public String getModPath() {
		// This constant replaces any path-based mod path, so every row of this type selects "all".
		return "all";
	}
}
