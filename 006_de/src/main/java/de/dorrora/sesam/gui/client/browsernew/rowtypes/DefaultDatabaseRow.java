/*
 * Builds a browser tree row for a database entry. The constructor picks the backup type from the
 * product name found in the path and blocks selection when addInfo contains "not_saveable". Both
 * the label and the module path go through stripPrefix, which drops a leading product segment such
 * as "/PostgreSQL:/". A path containing "System Recovery" yields the module path "all", and
 * getModPath also switches the backup type as a side effect.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import org.apache.commons.lang3.RegExUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DefaultDatabaseRow extends ParentRow {

	public DefaultDatabaseRow(final BrowserMethods browserMethods, final String name, final String type, final String description, final String addInfo,
			final String path, final BackupType parentType, final String rmiData) {
		super(browserMethods, type, name, rmiData, description);

		this.setIcon(ImageRegistry.getInstance().getImageIcon("db"));
		this.setPath(path);

		// These matches ignore case; a path that names none of the three products gets no backup
		// type here.
		if (Strings.CI.contains(path, "PostgreSQL")) {
			this.setBackupType(BackupType.POSTGRESQL);
		} else if (Strings.CI.contains(path, "MS SQL Server")) {
			this.setBackupType(BackupType.MS_SQL_SERVER);
		} else if (Strings.CI.contains(path, "ORACLE")) {
			this.setBackupType(BackupType.ORACLE);
		}

		if (Strings.CS.contains(addInfo, "not_saveable")) {
			this.setSelectable(false);
		}
	}

	@Override
	public String getLabel() {
		return stripPrefix(super.getLabel());
	}

	@Override
	public String getModPath() {
		String path = this.getPath();
		if (path.contains("System Recovery")) {
			this.setBackupType(BackupType.SYSTEM_RECOVERY);
			return "all";
		}
		return stripPrefix(path);
	}

	/**
	 * Only the first product found is stripped, and only at the start: "/PostgreSQL:/sales" gives
	 * "sales". MS SQL Server is matched regardless of case, the others only with exact case.
	 */
	private String stripPrefix(final String path) {
		assert StringUtils.isNotBlank(path);
		String p = path;
		if (Strings.CS.contains(p, "PostgreSQL")) {
			p = RegExUtils.replaceAll(p, "^[/]?PostgreSQL:?/?", "");
		} else if (Strings.CI.contains(p, "MS SQL Server")) {
			p = RegExUtils.replaceAll(p, "(?i)^[/]?" + "MS SQL Server".toLowerCase() + ":?/?", "");
		} else if (Strings.CS.contains(p, "MySQL")) {
			p = RegExUtils.replaceAll(p, "^[/]?MySQL:?/?", "");
		} else if (Strings.CS.contains(p, "ORACLE")) {
			p = RegExUtils.replaceAll(p, "^[/]?ORACLE:?/?", "");
		}
		return p;
	}

	@Override
	public boolean isParentSelected() {
		if (BackupType.POSTGRESQL.equals(this.getBackupType())) {
			return false;
		}
		return super.isParentSelected();
	}

}
