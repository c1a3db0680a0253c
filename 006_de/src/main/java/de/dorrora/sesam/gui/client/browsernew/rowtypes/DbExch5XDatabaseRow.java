/*
 * Builds a browser row with the "groupwise" icon, the given path and backup type
 * EXCHANGE_SERVER_5_X, keeping the parent's default mod path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DbExch5XDatabaseRow extends ParentRow {

	public DbExch5XDatabaseRow(BrowserMethods browserMethods, String label, String icon, String addInfo, String path, String info) {
		super(browserMethods, icon, label, info, addInfo);
		setIcon(ImageRegistry.getInstance().getImageIcon("groupwise"));
		setPath(path);
		setBackupType(BackupType.EXCHANGE_SERVER_5_X);
	}
}
