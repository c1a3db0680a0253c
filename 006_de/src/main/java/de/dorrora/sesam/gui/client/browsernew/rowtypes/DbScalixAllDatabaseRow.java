/*
 * Builds a single-selection SCALIX row with the "mailfolder" icon. addInfo2 is stored as the mod
 * path, and getModPath returns it without its first character.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import org.apache.commons.lang3.StringUtils;

public class DbScalixAllDatabaseRow extends ParentRow {

	public DbScalixAllDatabaseRow(BrowserMethods browser, String label, String icon, String addInfo, String addInfo2, String path, String info) {
		super(browser, icon, label, info, addInfo);
		setIcon(ImageRegistry.getInstance().getImageIcon("mailfolder"));
		setPath(path);
		setBackupType(BackupType.SCALIX);
		// Whatever addInfo2 holds is stored and later shortened by one character.
		setModPath(addInfo2);
		setSingleSelection(true);
	}

	@Override
	public String getModPath() {
		// For example "/inbox" becomes "inbox". StringUtils.substring returns null for null and an
		// empty string for a string of length 0 or 1.
		return StringUtils.substring(super.getModPath(), 1);
	}

}
