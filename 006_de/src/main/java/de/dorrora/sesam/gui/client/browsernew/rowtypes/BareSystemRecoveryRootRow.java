/*
 * Root tree row for Windows bare system recovery: it fixes the "Bare System Recovery" label and
 * the "sep_bsr" icon, and tags the row with the BSR_WINDOWS backup type.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class BareSystemRecoveryRootRow extends ParentRow {

	public BareSystemRecoveryRootRow(BrowserMethods browserMethodsP, String nameP, String typeP, String descriptionP,
			String pathP, String rmiDataP) {
		super(browserMethodsP, typeP, nameP, rmiDataP, descriptionP);
		this.setLabel("Bare System Recovery");
		this.setIcon(ImageRegistry.getInstance().getImageIcon("sep_bsr"));
		this.setPath(pathP);
		this.setBackupType(BackupType.BSR_WINDOWS);
	}

	/**
	 * The mod path is always the constant "BSR_Windows", whatever path the row holds.
	 */
	@Override
	public String getModPath() {
		return ("BSR_Windows");
	}

}
