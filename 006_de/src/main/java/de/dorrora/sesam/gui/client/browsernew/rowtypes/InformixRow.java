/*
 * Row for Informix objects, with single selection and exclude mode off. A "db" row whose path is
 * the Informix root gets the Informix icon, and getModPath maps that root to "all". Below the
 * root, the first "/Informix:/" is removed, so "/Informix:/inst1/db1" gives "inst1/db1".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import org.apache.commons.lang3.Strings;

public class InformixRow extends ParentRow {

	public InformixRow(final BrowserMethods browserMethods, final String name, final String type, final String description, final String path,
			final String rmiData) {
		super(browserMethods, type, name, rmiData, description);

		if (Strings.CS.equals(type, "db") && Strings.CS.equalsAny(path, "Informix:", "/Informix:")) {
			this.setIcon(ImageRegistry.getInstance().getImageIcon("informix"));
		} else {
			this.setIcon(ImageRegistry.getInstance().getImageIcon("db"));
		}
		this.setPath(path);
		this.setBackupType(BackupType.INFORMIX);

		this.setSingleSelection(true);
		this.setExcludeMode(false);
	}

	@Override
	public String getModPath() {
		String path = super.getModPath();

		if (Strings.CS.equalsAny(path, "Informix:", "/Informix:")) {
			path = "all";
		} else {
			path = path.replaceFirst("/Informix:/", "");
		}

		return path;
	}
}
