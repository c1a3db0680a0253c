/*
 * Builds a single-selection SCALIX row with the "db" icon. addInfo2 is stored as the mod path, and
 * getModPath returns it without its first character.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import org.apache.commons.lang3.StringUtils;

public class DbScalixMailDatabaseRow extends ParentRow {

	public DbScalixMailDatabaseRow(BrowserMethods browser, String label, String icon, String addInfo, String addInfo2, String path, String info) {
		super(browser, icon, label, info, addInfo);
		setIcon(ImageRegistry.getInstance().getImageIcon("db"));
		setPath(path);
		setBackupType(BackupType.SCALIX);
		// The stored value is read back through super.getModPath in the override below.
		setModPath(addInfo2);
		setSingleSelection(true);
	}

	@Override
	public String getModPath() {
		// For example "/box" becomes "box". A null value stays null, and a one-character value
		// becomes empty.
		return StringUtils.substring(super.getModPath(), 1);
	}

}
