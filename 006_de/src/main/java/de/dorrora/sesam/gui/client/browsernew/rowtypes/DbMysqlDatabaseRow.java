/*
 * Builds a MY_SQL browser row with the "mysql" icon and the given path, restricted to single
 * selection, whose mod path is always "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DbMysqlDatabaseRow extends ParentRow {

	public DbMysqlDatabaseRow(BrowserMethods browserMethods, String label, String icon, String addInfo, String path, String info) {
		super(browserMethods, icon, label, info, addInfo);
		setIcon(ImageRegistry.getInstance().getImageIcon("mysql"));
		setPath(path);
		setBackupType(BackupType.MY_SQL);

		// MYSQL kann nicht ausgeschlossen werden.
		setSingleSelection(true);
		// Turning exclude mode off together with single selection leaves the user only inclusion
		// choices for this row.
		setExcludeMode(false);
	}

	@Override
	public String getModPath() {
		// This constant ignores the path.
		return "all";
	}
}
