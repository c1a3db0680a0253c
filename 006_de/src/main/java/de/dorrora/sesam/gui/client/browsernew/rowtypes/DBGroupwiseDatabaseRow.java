/*
 * Builds a non-file browser row with the "exchange" icon, the given path and backup type
 * EXCHANGE_SERVER_5_X.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DBGroupwiseDatabaseRow extends ParentRow {

	public DBGroupwiseDatabaseRow(BrowserMethods browserMethods, String label, String icon, String addInfo, String path, String info) {
		super(browserMethods, icon, label, info, addInfo);
		// Unlike most sibling rows, this one clears the file flag explicitly, which matters to
		// getters that branch on isFile().
		setFile(false);
		setIcon(ImageRegistry.getInstance().getImageIcon("exchange"));
		setPath(path);
		setBackupType(BackupType.EXCHANGE_SERVER_5_X);
	}
}
