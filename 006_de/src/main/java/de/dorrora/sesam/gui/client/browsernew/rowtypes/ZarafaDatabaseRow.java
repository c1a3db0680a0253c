/*
 * Builds a Zarafa database row whose path always starts with a slash and whose mod path is the
 * fixed value "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class ZarafaDatabaseRow extends ParentRow {

	public ZarafaDatabaseRow(final BrowserMethods browserMethods,
			final String name,
			final String type,
			final String description,
			final String addInfo,
			final String path,
			final String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		setIcon(ImageRegistry.getInstance().getImageIcon("zarafa"));
		setPath(path);
		setBackupType(BackupType.ZARAFA);
	}

	/**
	 * A stored "db1" returns "/db1", and a path that already starts with "/" is returned
	 * unchanged.
	 */
	@Override
	public String getPath() {
		String path = super.getPath();
		if (!path.startsWith("/")) {
			return "/" + super.getPath();
		}
		return path;
	}

	@Override
	public String getModPath() {
		return "all";
	}

}
