/*
 * Builds a non-selectable row for a data center, or for an ESX server when the path contains
 * "/ESX_HOST:". Its label hides any text before the first colon.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class VSphereDataCenterRow extends ParentRow {

	public VSphereDataCenterRow(final BrowserMethods browserMethods,
		final String name,
		final String type,
		final String description,
		final String addInfo,
		final String path,
		final String rmiData,
		final BackupType parentType) {
		super(browserMethods, type, name, rmiData, description);
		if (path.contains("/ESX_HOST:")) {
			setIcon(ImageRegistry.getInstance().getImageIcon("vm_server"));
		} else {
			setIcon(ImageRegistry.getInstance().getImageIcon("vm_datacenter"));
		}
		setPath(path);
		setSelectable(false);
	}

	@Override
	public String getLabel() {
		// For example, "DC:Main" shows as "Main" and "a:b:c" shows as "b:c".
		if (super.getLabel().contains(":")) {
			return super.getLabel().substring(super.getLabel().indexOf(":") + 1);
		}
		return super.getLabel();
	}

}
