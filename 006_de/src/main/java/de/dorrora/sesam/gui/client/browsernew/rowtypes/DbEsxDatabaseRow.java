/*
 * Builds a browser row for an ESX server database entry. It is a non-file parent row with the ESX
 * server icon and cannot be selected. Its path always has a leading slash, and its mod path is
 * fixed.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class DbEsxDatabaseRow extends ParentRow {

    /**
     * Create a new instance of DbEsxDatabaseRow
     */
    public DbEsxDatabaseRow(BrowserMethods myBrowser, String name, String type,
			    String description, String path, String rmiData) {
	// The superclass takes type before name, which is the reverse of this constructor's parameter
	// order.
	super(myBrowser, type, name, rmiData, description);

	setFile(false);
        setIcon(ImageRegistry.getInstance().getImageIcon("esx_server"));
        setDescription( description );
	setPath( path );
	setBackupType(de.dorrora.sesam.model.core.types.BackupType.fromString(BackupType.ESX_SERVER.toString()));
	setSingleSelection( false );
	setSelectable( false );
    }

    @Override
    public String getPath() {
	// Adds a slash when it is missing, so "vm1" becomes "/vm1" while "/vm1" is returned unchanged.
	String path = super.getPath();
	if (!path.startsWith("/")) {
	    return "/" + super.getPath();
	} else {
	    return path;
	}
    }

    @Override
    public String getModPath() {
	return "all";
    }
}
