/*
 * Represents a non-selectable Scalix row whose path is always reported with a leading slash, and
 * whose modPath is that same normalised path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class ScalixDatabaseRow extends ParentRow {

	public ScalixDatabaseRow(final BrowserMethods bMethods, final String label,
			final String type, final String desc, final String path,
			String indexRand) {
		super(bMethods, type, label, indexRand, desc);
		setFile(false);
		setIcon(ImageRegistry.getInstance().getImageIcon("scalix"));
		setDescription(desc);
		setPath(path);
		setSelectable(false);
		setBackupType(BackupType.SCALIX);
	}

	@Override
	public String getPath() {
		// Adds the slash only when it is missing, so "db/a" becomes "/db/a" while "/db/a" stays
		// unchanged.
		if (!super.getPath().startsWith("/"))
			return "/" + super.getPath();
		return super.getPath();
	}

	@Override
	public String getModPath() {
		return getPath();
	}
}
