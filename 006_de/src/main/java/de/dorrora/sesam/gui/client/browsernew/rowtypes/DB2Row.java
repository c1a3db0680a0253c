/*
 * Tree row for a DB2 UDB entry, shown with the "db2_udb" icon and tagged with the DB2_UDB backup
 * type.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DB2Row extends ParentRow {

	public DB2Row(BrowserMethods browserMethodsP, String nameP, String typeP, String descriptionP,
			String pathP, String rmiDataP) {
		super(browserMethodsP, typeP, nameP, rmiDataP, descriptionP);
		this.setIcon(ImageRegistry.getInstance().getImageIcon("db2_udb"));
		this.setPath(pathP);
		this.setBackupType(BackupType.DB2_UDB);
	}

	@Override
	public String getPath() {
		return super.getPath();
	}

	/**
	 * The mod path is the plain path from super.getPath, so ParentRow's own getModPath is
	 * bypassed.
	 */
	@Override
	public String getModPath() {
		return super.getPath();
	}

}
