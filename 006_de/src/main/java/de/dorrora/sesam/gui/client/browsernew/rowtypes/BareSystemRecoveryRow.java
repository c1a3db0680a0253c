/*
 * Tree row for an entry below a Windows bare system recovery root. It removes a leading "BSR
 * Windows" prefix from its name, label and mod path, and picks its icon from its description and
 * from its parent.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

import javax.swing.Icon;

import org.apache.commons.lang3.Strings;

public class BareSystemRecoveryRow extends ParentRow {

	public BareSystemRecoveryRow(BrowserMethods browserMethodsP, String nameP, String typeP, Double lengthP,
			Date creationP, Date modificationDateP, String descriptionP, String pathP, String rmiDataP) {
		super(browserMethodsP, typeP, nameP, rmiDataP, descriptionP);
		this.setPath(pathP);
		this.setIcon(ImageRegistry.getInstance().getImageIcon("drive"));
		// Strings.CS.contains is case-sensitive and returns false for a null description, so in
		// that case the plain drive icon stays.
		if (Strings.CS.contains(descriptionP, "Remote Drive"))
			this.setIcon(ImageRegistry.getInstance().getImageIcon("netdrive"));

		this.setBackupType(BackupType.BSR_WINDOWS);
		this.setCreationDate(creationP);
		this.setModificationDate(modificationDateP);
	}

	public BareSystemRecoveryRow(BrowserMethods browserMethodsP, String nameP, String typeP, String descriptionP,
			String pathP, String rmiDataP) {
		this(browserMethodsP, nameP, typeP, null, null, null, descriptionP, pathP, rmiDataP);
	}

	/**
	 * The pattern strips, only at the start, an optional slash, "BSR Windows", an optional colon
	 * and an optional slash; for example "/BSR Windows:/C:" becomes "C:".
	 */
	@Override
	public String getName() {
		return super.getName().replaceAll("^[/]{0,1}BSR Windows:{0,1}/{0,1}", "");
	}

	@Override
	public String getLabel() {
		return super.getLabel().replaceAll("^[/]{0,1}BSR Windows:{0,1}/{0,1}", "");
	}

	@Override
	public String getModPath() {
		return (super.getModPath().replaceAll("^[/]{0,1}BSR Windows:{0,1}/{0,1}", ""));
	}

	/**
	 * A row nested under another BSR row shows the closed-folder icon, so only rows whose parent
	 * is not a BSR row keep the drive or network-drive icon set in the constructor.
	 */
	@Override
	public Icon getIcon() {
		if (this.getParent() instanceof BareSystemRecoveryRow) {
			return ImageRegistry.getInstance().getImageIcon("tree_closed");
		}
		return super.getIcon();
	}
}
