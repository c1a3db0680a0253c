/*
 * Builds a single-selection Citrix XenServer file row whose name is its path with "/XEN Server/"
 * removed.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

public class XenFileRow extends ParentRow {

	public XenFileRow(
		final BrowserMethods browserMethods,
		final String name,
		final Double size,
		final String type,
		final Date createdDate,
		final Date modifiedDate,
		final String description,
		final String addInfo,
		final String path,
		final String rmiData,
		final BackupType parentType) {

		super(browserMethods, type, name, rmiData, description);
		setIcon(ImageRegistry.getInstance().getImageIcon("file"));
		setDescription(description);
		setPath(path);
		setCreationDate(createdDate);
		setModificationDate(modifiedDate);
		setBackupType(BackupType.CITRIX_XEN_SERVER);
		// This call must come after setPath, because getModPath reads the stored path to build the
		// name.
		setName(getModPath());
		setSingleSelection(true);
	}

	@Override
	public String getModPath() {
		// replaceFirst removes the first "/XEN Server/" wherever it appears, so "/XEN
		// Server/pool/vm.xva" gives "pool/vm.xva".
		String path = getPathAsUTF8();
		path = path.replaceFirst("/XEN Server/", "");
		return path;
	}

}
