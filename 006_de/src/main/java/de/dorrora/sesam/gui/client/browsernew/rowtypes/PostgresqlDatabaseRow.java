/*
 * Describes a non-file, single-selection PostgreSQL row whose display path comes from the
 * constructor, while the path reported by getModPath is fixed.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

/**
 * A row that represents a postgres database
 * 
 * 
 */
public class PostgresqlDatabaseRow extends ParentRow {

	public PostgresqlDatabaseRow(final BrowserMethods bMethods,
			final String label, final String type, final String desc,
			String addInfo, final String modPath, final String indexRand) {
		super(bMethods, type, label, indexRand, desc);
		setFile(false);
		setIcon(ImageRegistry.getInstance().getImageIcon("postgres"));
		setDescription(desc);
		setPath(modPath);
		setBackupType(BackupType.POSTGRESQL);
		setSingleSelection(true);
	}

	/**
	 * Returns the constant "all" whatever path was set, so every instance reports the same value.
	 */
	@Override
	public String getModPath() {
		return "all";
	}
}
