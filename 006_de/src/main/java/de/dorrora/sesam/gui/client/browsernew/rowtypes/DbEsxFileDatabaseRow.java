/*
 * Builds a browser row for an ESX server entry marked as a file, with the ESX server icon and the
 * ESX server backup type. Unlike the database row, it leaves the selection settings to the
 * superclass.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DbEsxFileDatabaseRow extends ParentRow {

    /**
     * Create a new instance of DbEsxFileDatabaseRow
     */
    public DbEsxFileDatabaseRow(BrowserMethods myBrowser, String name, String type,
				String description, String path, String rmiData  ) {
	super(myBrowser, type, name, rmiData, description);

	setFile(true);
        setIcon(ImageRegistry.getInstance().getImageIcon("esx_server"));
	setDescription( description );
	setPath( path );
	// Maps the backup type to the core type by passing its string form to fromString.
	setBackupType(de.dorrora.sesam.model.core.types.BackupType.fromString(BackupType.ESX_SERVER.toString()));
    }
}
