/*
 * Builds a non-selectable NETWARE row labelled "Services" that is in single selection mode and has
 * multi-exclude enabled for that mode.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DbNetwareDirectoryRow extends ParentRow {

	public DbNetwareDirectoryRow(BrowserMethods browserMethods, String label, String icon, String addInfo, String addInfo2, String path, String info) {
		super(browserMethods, icon, label, info, addInfo);
		setIcon(ImageRegistry.getInstance().getImageIcon("micro_focus"));
		setPath(path);
		setBackupType(BackupType.NETWARE);
		setSelectable(false);
		setSingleSelection(true);
		// This flag is set after single selection is switched on, together with it.
		setMultiExcludeForSingleSelection(true);
		setLabel("Services");
	}
}
