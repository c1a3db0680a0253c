/*
 * Builds an MS_SQL_SERVER row whose icon and selectability depend on path and addInfo2. Its mod
 * path is either the path without the "MS SQL Server:/" prefix or "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import org.apache.commons.lang3.Strings;

public class DbMsSqlDatabaseRow extends ParentRow {

	public DbMsSqlDatabaseRow(final BrowserMethods browserMethods, final String label, final String icon, final String addInfo, final String addInfo2, final String path,
			final String info) {
		super(browserMethods, icon, label, info, addInfo);
		setDescription(addInfo);
		setPath(path);
		setBackupType(BackupType.MS_SQL_SERVER);
		// The order of these steps matters: "db" is the default, the exact root path then
		// overrides it, and the "not_saveable" marker overrides both.
		setIcon(ImageRegistry.getInstance().getImageIcon("db"));
		if (Strings.CS.equals(path, "MS SQL Server:"))
			setIcon(ImageRegistry.getInstance().getImageIcon("ms_sql_server"));
		// Strings.CS.contains returns false for a null addInfo2, so a missing marker leaves the
		// row selectable.
		if (Strings.CS.contains(addInfo2, "not_saveable")) {
			setIcon(ImageRegistry.getInstance().getDisabledImageIcon("db"));
			setSelectable(false);
		}
	}

	@Override
	public String getModPath() {
		String path = getPath();
		// Files and rows deeper than level 1 both strip the prefix, with an optional leading
		// slash. For example "/MS SQL Server:/inst/db" becomes "inst/db".
		if (isFile()) {
			path = path.replaceFirst("/?MS SQL Server:/", "");
			return path;
		} else if (getLevel() > 1) {
			path = path.replaceFirst("/?MS SQL Server:/", "");
			return path;
		}
		// All other rows, at level 1 or above the root, select "all".
		return "all";
	}
}
