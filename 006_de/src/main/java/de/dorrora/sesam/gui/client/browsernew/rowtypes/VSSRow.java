/*
 * Represents the single VSS writers row, whose mod path and exclude path are both "all_writers".
 * Selecting the row clears its exclusion, and excluding it deselects it. The row starts disabled
 * and parent-selected. The constructor enables and excludes it only when the browser's VSS flag is
 * set and its exclude list already contains "all_writers".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

/**
 * Instances of this class represent one VSS tree row.
 */
public class VSSRow extends ParentRow {

	public VSSRow(final BrowserMethods browserMethods,
			final String name,
			final String type,
			final String description,
			final String path,
			final String rmiData) {

		super(browserMethods, type, name, rmiData, description);

		setLabel("VSS writers");

		setIcon(ImageRegistry.getInstance().getImageIcon("vss"));
		setPath(path);
		setBackupType(BackupType.PATH);
		setEnabled(false);
		setParentSelected(true);
		if (browserMethods.getVSSFlag() && browserMethods.getExcludeRows().contains("all_writers")) {
			setExclude(true);
			setEnabled(true);
		}
	}

	@Override
	public boolean setSelected(final boolean selected) {
		setExclude(!selected);
		return super.setSelected(selected);
	}

	/**
	 * This calls super.setSelected rather than the override, because the override calls setExclude
	 * and the two methods would recurse into each other.
	 */
	@Override
	public void setExclude(final boolean exclude) {
		super.setSelected(!exclude);
		super.setExcludeWithoutLogic(exclude);
	}

	@Override
	public String getModPath() {
		return "all_writers";
	}

	@Override
	public String getExcludeModPath() {
		return "all_writers";
	}

	public void setEnabled(final boolean rowEnabled) {
		setSelectedWithoutLogic(rowEnabled);
		setExpandable(rowEnabled);
		setRowEnabled(rowEnabled);
	}
}
