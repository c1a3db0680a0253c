/*
 * Builds a POSTGRESQL browser row with the "postgresql" icon and the given path, whose mod path is
 * always "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DbPostgresqlDatabaseRow extends ParentRow {

	public DbPostgresqlDatabaseRow(BrowserMethods browserMethods, String label, String icon, String addInfo, String path, String info) {
		super(browserMethods, icon, label, info, addInfo);
		setIcon(ImageRegistry.getInstance().getImageIcon("postgresql"));
		setPath(path);
		setBackupType(BackupType.POSTGRESQL);
	}

	@Override
	public String getModPath() {
		// This constant ignores the path.
		return "all";
	}

}
