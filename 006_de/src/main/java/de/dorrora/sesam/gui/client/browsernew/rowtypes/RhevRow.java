/*
 * Builds RHEV rows whose icon and selectability depend on the type code and helper text, and
 * strips a leading "RHEV:" prefix from the label and modPath it reports.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import org.apache.commons.lang3.StringUtils;

/**
 * A row that represents a RHEV-server or a domain
 * 
 * 
 */
public class RhevRow extends ParentRow {
	public RhevRow(BrowserMethods browserMethods, final String label,
			final String type, final String desc,
			final String modPath, final String indexRand) {
		super(browserMethods, type, label, indexRand, desc);
		// A type starting with "d" gets the rhev icon and is made unselectable; any other type
		// gets the cluster icon when indexRand contains "Clustered: Yes", otherwise the virtual
		// machine icon.
		if (type.startsWith("d")) {
			setIcon(ImageRegistry.getInstance().getImageIcon("rhev"));
			setSelectable(false);
		} else {
			boolean cluster = StringUtils.contains(indexRand,
					"Clustered: Yes");
			setIcon(ImageRegistry.getInstance().getImageIcon(
					cluster ? "vm_cluster" : "virtual_machine"));
		}
		setDescription(desc);
		setPath(modPath);
		setBackupType(BackupType.RHEV);
	}

	@Override
	public String getLabel() {
		String label = super.getLabel();
		// Only the first occurrence is removed, so "RHEV:vm1" becomes "vm1" and a label without
		// the prefix is returned unchanged.
		if (label.startsWith("RHEV:"))
			label = label.replaceFirst("RHEV:", "");
		return label;
	}

	@Override
	public String getModPath() {
		String path = super.getModPath();
		if (path.startsWith("RHEV:"))
			path = path.replaceFirst("RHEV:", "");
		return path;
	}
}
