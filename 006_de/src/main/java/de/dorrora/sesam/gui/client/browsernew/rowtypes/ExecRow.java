/*
 * Row for an executable file, with the "exe" icon, the PATH backup type and the given creation and
 * modification dates.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

public class ExecRow extends ParentRow {

	public ExecRow(BrowserMethods browserMethods, String name, String type, Double length, Date create, Date modified, String description, String addInfo, String path, String rmiData) {
		// The superclass keeps name, type, RMI data and description; this class sets only the
		// icon, path, backup type and dates.
		super(browserMethods, type, name, rmiData, description);
		this.setIcon(ImageRegistry.getInstance().getImageIcon("exe"));
		this.setPath(path);
		this.setBackupType(BackupType.PATH);

		this.setCreationDate(create);
		this.setModificationDate(modified);

	}
}
