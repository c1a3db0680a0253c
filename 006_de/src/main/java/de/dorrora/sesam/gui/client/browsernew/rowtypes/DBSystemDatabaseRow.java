/*
 * Builds a SYSTEM_RECOVERY browser row whose icon depends on the label. Its path is always
 * returned with a leading slash, and its mod path is fixed.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DBSystemDatabaseRow extends ParentRow {

	public DBSystemDatabaseRow(BrowserMethods browserMethods, String label, String icon, String addInfo, String path, String info) {
		super(browserMethods, icon, label, info, addInfo);
		// This is an exact, case-sensitive match, and label must not be null because equals is
		// called on it.
		if (label.equals("System Recovery"))
			setIcon(ImageRegistry.getInstance().getImageIcon("system_recovery"));
		else
			setIcon(ImageRegistry.getInstance().getImageIcon("system_state"));
		setPath(path);
		setBackupType(BackupType.SYSTEM_RECOVERY);
	}

	@Override
	public String getPath() {
		String path = super.getPath();
		// This adds a slash only when one is missing, for example "a/b" becomes "/a/b". A null
		// path would throw here.
		return path.startsWith("/") ? path : "/" + path;
	}

	@Override
	public String getModPath() {
		// This constant mod path ignores the row's path.
		return "System State";
	}
}
