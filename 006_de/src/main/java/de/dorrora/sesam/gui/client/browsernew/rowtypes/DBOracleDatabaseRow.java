/*
 * Builds a browser row for ORACLE backups with the "oracle" icon, using addInfo both as the
 * parent's last argument and as the description.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DBOracleDatabaseRow extends ParentRow {

	public DBOracleDatabaseRow(BrowserMethods browserMethods, String label, String icon, String addInfo, String path, String info) {
		super(browserMethods, icon, label, info, addInfo);
		setIcon(ImageRegistry.getInstance().getImageIcon("oracle"));
		setDescription(addInfo);
		setBackupType(BackupType.ORACLE);
		setPath(path);
	}

	@Override
	public String getModPath() {
		// Every row of this type reports the same constant mod path, whatever its own path is.
		return "ORACLE";
	}
}
