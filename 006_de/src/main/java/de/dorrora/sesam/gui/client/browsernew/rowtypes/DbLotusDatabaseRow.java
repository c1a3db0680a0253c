/*
 * Builds a LOTUS_NOTES browser row with a fixed label and icon and the given path, whose mod path
 * is always "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DbLotusDatabaseRow extends ParentRow {

	public DbLotusDatabaseRow(final BrowserMethods browserMethods, final String label, final String icon, final String addInfo, final String addInfo2, final String path, final String info) {
		super(browserMethods, icon, label, info, addInfo);
		// This overwrites the label already passed to the parent, so the caller's label is never
		// shown.
		setLabel("HCL Domino");
		setIcon(ImageRegistry.getInstance().getImageIcon("hcl_domino"));
		setBackupType(BackupType.LOTUS_NOTES);
		setPath(path);
	}

	@Override
	public String getModPath() {
		// This constant ignores the path.
		return "all";
	}

}
