/*
 * Builds a browser row with the "micro_focus" icon, the given path and backup type NETWARE. The
 * parent receives icon before label and info before addInfo, which differs from this constructor's
 * parameter order.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DBNetwareFileDatabaseRow extends ParentRow {

	public DBNetwareFileDatabaseRow(BrowserMethods browserMethods, String label, String icon, String addInfo, String path, String info) {
		super(browserMethods, icon, label, info, addInfo);
		setIcon(ImageRegistry.getInstance().getImageIcon("micro_focus"));
		setPath(path);
		setBackupType(BackupType.NETWARE);
	}
}
