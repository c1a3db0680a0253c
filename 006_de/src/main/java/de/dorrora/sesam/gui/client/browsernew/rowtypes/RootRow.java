/*
 * Creates the selectable client root row at "/" with the given label and path backup type.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class RootRow extends ParentRow {

	public RootRow(final BrowserMethods bMethods, final String label) {
		super(bMethods);
		setPath("/");
		setName(label);
		setFile(false);
		setIcon(ImageRegistry.getInstance().getImageIcon("client"));
		setDescription("root");
		setSelectable(true);
		setBackupType(BackupType.PATH);
	}

	@Override
	public String getPath() {
            return super.getPath();
        }

	/**
	 * Always "/", independent of any path stored through setPath or setModPath.
	 */
	@Override
	public String getModPath() {
		return "/";
	}
}
