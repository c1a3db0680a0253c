/*
 * Builds a selectable path-type row rooted at "/" with the given label, and changes selection
 * handling only for the row whose name equals the localized all-local-file-systems label.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class PathRow extends ParentRow {

	public PathRow(final BrowserMethods bMethods, final String label) {
		super(bMethods);
		setPath("/");
		setName(label);
		setFile(false);
		setIcon(ImageRegistry.getInstance().getImageIcon("drivegroup"));
		setDescription("path");
		setSelectable(true);
		setBackupType(BackupType.PATH);
	}
	public void setModPath(String modPath) {
		super.setModPath(modPath);
	}

	@Override
	public boolean setSelected(boolean select) {
		// That row sets its own selection state and logic, enables compatible task-type rows only
		// when subSelectOfParents returns true, and always reports true; any other name defers to
		// ParentRow.
		if (this.getName().equals(I18n.get("BrowserMethods.Label.AllLocalFileSystems"))) {
			setSelectedWithoutLogic(select);
			setSelectionLogic(select);
			if(BrowserTableRowUtils.subSelectOfParents(this, select))
				BrowserTableRowUtils.setEnableOfCompatibleTaskTypeRows(this, select, 1);
			return true;
		} else {
			return super.setSelected(select);
		}
	}
}
