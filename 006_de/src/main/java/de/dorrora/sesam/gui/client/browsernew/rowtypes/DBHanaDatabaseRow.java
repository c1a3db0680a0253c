/*
 * Builds a browser row for SAP_HANA backups, picking its icon from the path. Its label and mod
 * path hide a leading "SAP HANA" prefix, which may start with one slash and end with one colon.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import org.apache.commons.lang3.Strings;

public class DBHanaDatabaseRow extends ParentRow {

	public DBHanaDatabaseRow(BrowserMethods browserMethods, String label, String icon, String addInfo, String path, String info) {
		super(browserMethods, icon, label, info, addInfo);
		// Only the exact, case-sensitive path "SAP HANA:" gets the "sap_hana" icon; any other
		// path, including null, gets "db".
		setIcon(ImageRegistry.getInstance().getImageIcon(Strings.CS.equals(path, "SAP HANA:") ? "sap_hana" : "db"));
		setDescription(addInfo);
		setBackupType(BackupType.SAP_HANA);
		setPath(path);
	}

	@Override
	public String getLabel() {
		// The anchored regex strips the prefix only at the start, for example "/SAP HANA:x"
		// becomes "x" and "SAP HANAx" becomes "x".
		return super.getLabel().replaceAll("^[/]{0,1}SAP HANA:{0,1}", "");
	}

	@Override
	public String getModPath() {
		// Uses the same prefix rule as getLabel, so label and mod path stay consistent.
		return super.getModPath().replaceAll("^[/]{0,1}SAP HANA:{0,1}", "");
	}
}
