/*
 * Builds an EXCHANGE_SERVER_2003 row in which addInfo becomes the path and clientPath becomes the
 * stored mod path. getModPath then trims the stored mod path at its first dot.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DbExch2003DatabaseRow extends ParentRow {

	public DbExch2003DatabaseRow(BrowserMethods browser, String label, String icon, String clientPath, String addInfo, String info) {
		// The parent's last argument is null here, so nothing from the caller reaches that slot.
		super(browser, icon, label, info, null);
		setIcon(ImageRegistry.getInstance().getImageIcon("exchange"));
		setPath(addInfo);
		setModPath(clientPath);
		setBackupType(BackupType.EXCHANGE_SERVER_2003);
	}

	@Override
	public String getModPath() {
		String modPath = super.getModPath();
		// For example "host.lan" gives pos 4 and yields "host". A null mod path gives -1 from
		// Strings.CS.indexOf, so null is returned unchanged.
		int pos = Strings.CS.indexOf(modPath, ".");
		if(pos > -1) {
			modPath = StringUtils.substring(modPath, 0, pos);
		}
		return modPath;
	}

}
