/*
 * Represents a database entry of a mail-server task as a non-file row. Its icon comes from the
 * icon factory, its task type is DB_EXCH2003 and its mod path starts from the client path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

public class DbExch2003DatabaseRow extends ParentRow {

	public DbExch2003DatabaseRow(BrowserMethods browserMethods, String name, String type,
			String clientPath,
			String path, String rmiData) {
		super(browserMethods, type, name, rmiData, null);
		_isFile = false;
		_icon = SesamIconsFactory.getImageIcon("/images/exchange2007.gif");
		setPath(path);
		_rmiData = rmiData;
		_modPath = clientPath;
		_taskType = CliBroStrings.DB_EXCH2003;
	}

	@Override
	public String getModPath() {
		// Example: "first.edb" becomes "first"; a value with no dot is returned unchanged.
		String modPath = super.getModPath();
		// keep only the part before the first dot
		int pos = modPath.indexOf(".");
		if (pos > -1) {
			modPath = modPath.substring(0, pos);
		}
		return modPath;
	}

}
