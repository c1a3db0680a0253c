/*
 * Builds a ZARAFA row with the "user" icon whose mod path is its path with the first "/Zarafa/"
 * removed.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DbZarafaFileDatabaseRow extends ParentRow {

	public DbZarafaFileDatabaseRow(BrowserMethods browser, String label, String icon, String info, String path, String info2) {
		// info2 goes to the parent's info slot, null fills the last slot, and the info parameter
		// is not passed on.
		super(browser, icon, label, info2, null);
		setIcon(ImageRegistry.getInstance().getImageIcon("user"));
		setPath(path);
		setBackupType(BackupType.ZARAFA);
	}

	@Override
	public String getModPath() {
		String path = this.getPath();
		// replaceFirst removes only the first occurrence, wherever it appears, for example
		// "/Zarafa/u1" becomes "u1".
		path = path.replaceFirst("/Zarafa/", "");
		return path;
	}

}
