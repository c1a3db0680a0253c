/*
 * Builds an EXCHANGE_SERVER_2010 row in which addInfo becomes the path and clientPath goes to the
 * parent. The mod path is always "/".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DbExch2010DatabaseRow extends ParentRow {

	public DbExch2010DatabaseRow(BrowserMethods browser, String label, String icon, String clientPath, String addInfo, String info) {
		super(browser, icon, label, info, clientPath);
		setIcon(ImageRegistry.getInstance().getImageIcon("exchange"));
		setPath(addInfo);
		setBackupType(BackupType.EXCHANGE_SERVER_2010);
	}

	@Override
	public String getModPath() {
		// This constant ignores the row's path.
		return "/";
	}
}
