/*
 * Builds a SAP ASE row from listing data with a fixed icon and backup type, and reports an empty
 * modPath whatever path it was given.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class SepAseRow extends ParentRow{

	/**
	 * Set to true by the constructor, so every constructed instance holds true.
	 */
	boolean rootElement = false;

	public SepAseRow(final BrowserMethods bMethods, final String label, final Double size, final String type,
			final String desc, final String modDate, final String modPath, final String indexRand) {
		super(bMethods, type, label, indexRand, desc);
		setPath(modPath);
		setDescription(desc);
		setBackupType(BackupType.SAP_ASE);
		setIcon(ImageRegistry.getInstance().getImageIcon("sap_ase"));
		rootElement = true;
	}

	@Override
	public String getModPath(){
		return "";
	}

}
