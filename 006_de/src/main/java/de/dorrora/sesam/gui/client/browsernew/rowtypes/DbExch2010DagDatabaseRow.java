/*
 * Builds an EXCHANGE_SERVER_DAG row in which addInfo becomes the path and clientPath is handed to
 * the parent. The mod path is always "/".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DbExch2010DagDatabaseRow extends ParentRow {

	public DbExch2010DagDatabaseRow(BrowserMethods browser, String label, String icon, String clientPath, String addInfo, String info) {
		super(browser, icon, label, info, clientPath);
		setIcon(ImageRegistry.getInstance().getImageIcon("exchange"));
		setPath(addInfo);
		setBackupType(BackupType.EXCHANGE_SERVER_DAG);
	}

	@Override
	public String getModPath() {
		// This constant ignores both the path and clientPath.
		return "/";
	}
}
