package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

/**
 * A row representing a SharePoint server
 * 
 * 
 */
public class SharePointServerRow extends ParentRow {

	/**
	 * A selectable SharePoint server row.
	 * 
	 * @param bMethods
	 *            The {@link BrowserMethods} instance
	 * @param label
	 *            The label of the row
	 * @param type
	 *            The type of the row
	 * @param desc
	 *            The description of the row
	 * @param modPath
	 *            The path of the row
	 * @param indexRand
	 *            The data that is given to the rmi call
	 */
	public SharePointServerRow(final BrowserMethods bMethods,
			final String label, final String type, final String desc,
			final String modPath, final String indexRand) {
		super(bMethods, type, label, indexRand, desc);
		setFile(false);
		setIcon(ImageRegistry.getInstance().getImageIcon("share_point"));
		setDescription(desc);
		setPath(modPath);
		setBackupType(BackupType.SHAREPOINT_SERVER);
		// Unlike the farm and plain SharePoint rows, this row is selectable and carries the
		// SHAREPOINT_SERVER task type.
		setSelectable(true);
	}

	@Override
	public String getPath() {
		return super.getPath();
	}

	/**
	 * Always "all", whatever modPath was given; only getPath reflects the stored path.
	 */
	@Override
	public String getModPath() {
		return "all";
	}
}
