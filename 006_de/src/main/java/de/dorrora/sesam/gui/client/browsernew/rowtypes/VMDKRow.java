/*
 * Builds a selectable tree row for a virtual disk and shows it in exclude mode. The row takes its
 * backup type from the parent row. Its mod path comes from the row's LisInfo "filename" entry when
 * that entry is present, and otherwise from the inherited mod path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class VMDKRow extends ParentRow {

	public VMDKRow(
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
		setIcon(ImageRegistry.getInstance().getImageIcon("vmdk"));
		setDescription(description);
		setPath(path);
		setCreationDate(createdDate);
		setModificationDate(modifiedDate);
		setExcludeMode(true);
		setPath(path);
		// A null or NONE parent type becomes PATH, so this row never ends up with NONE or null as
		// its type.
		if (parentType == BackupType.NONE || parentType == null) {
			setBackupType(BackupType.PATH);
		} else {
			setBackupType(parentType);
		}
		setSelectable(true);
	}

	@Override
	public String getModPath() {
		String path = null;
		LisInfo lisInfo = getLisInfo();
		if (lisInfo != null) {
			path = lisInfo.getKeyValuePair("filename");
		}
		// The fallback keeps only the text from the last "[" onward. For example, "x [ds1]
		// vm/disk.vmdk" becomes "[ds1] vm/disk.vmdk", and a path without "[" is kept whole. If
		// both sources are blank, the LisInfo value is returned as is, and it is null when there
		// is no LisInfo.
		if (StringUtils.isBlank(path) && StringUtils.isNotBlank(super.getModPath())) {
			path = super.getModPath();
			path = path.substring(path.lastIndexOf("[") == -1 ? 0 : path.lastIndexOf("["));
		}
		return path;
	}

}
