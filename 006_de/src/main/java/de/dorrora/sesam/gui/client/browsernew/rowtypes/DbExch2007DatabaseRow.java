/*
 * Builds an EXCHANGE_SERVER_2007_2010 row in which addInfo becomes the path and the mod path is
 * always "/".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DbExch2007DatabaseRow extends ParentRow {

	public DbExch2007DatabaseRow(BrowserMethods browser, String label, String icon, String clientPath, String addInfo, String info) {
		// This passes null as the parent's last argument, whereas the DAG and 2010 rows pass
		// clientPath.
		super(browser, icon, label, info, null);
		setIcon(ImageRegistry.getInstance().getImageIcon("exchange"));
		setPath(addInfo);
		setBackupType(BackupType.EXCHANGE_SERVER_2007_2010);
	}

	@Override
	public String getModPath() {
		return "/";
	}

}
