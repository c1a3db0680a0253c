/*
 * Builds the non-selectable Virtuozzo root row, with the Virtuozzo backup type and icon.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class VirtuozzoRow extends ParentRow {

	public VirtuozzoRow(final BrowserMethods browserMethods,
			final String name,
			final String type,
			final String description,
			final String addInfo,
			final String path,
			final String rmiData,
			final BackupType parentType) {
		super(browserMethods, type, name, rmiData, description);
		setIcon(ImageRegistry.getInstance().getImageIcon("virtuozzo"));
		setPath(path);
		setBackupType(BackupType.VIRTUOZZO);
		setSelectable(false);
	}

	/**
	 * Returns the type name plus a colon whatever path was stored. Unlike the vSphere root, it has
	 * no leading slash.
	 */
	@Override
	public String getPath() {
		return BackupType.VIRTUOZZO.toString() + ":";
	}

}
