/*
 * Builds a non-selectable directory row for VCB backups. It picks the icon and backup type from
 * the type string, and records the creation and modification dates along with the description and
 * path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.type.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

public class DbVCBDirectoryRow extends ParentRow {

    /**
     * Create a new instance of DbVCBDirectoryRow
     *
     * @param name typically "vmware"
     * @param path typically vmware:/
     */
    public DbVCBDirectoryRow(BrowserMethods myBrowser, String name, String type,
		      Date created, Date modified, String description,
		      String path, String rmiData) {
	super(myBrowser, type, name, rmiData, description);

	setFile(false);
	// The second character of type decides the kind: for "xv" the row gets the vcb_image icon and
	// VCB_IMAGE, and any other second character gives the vmware icon and VCB_PROXY. Type needs at
	// least two characters, or charAt throws.
	if (type.charAt(1) == 'v') {
            setIcon(ImageRegistry.getInstance().getImageIcon("vcb_image"));
	    setBackupType(de.dorrora.sesam.model.core.types.BackupType.fromString(BackupType.VCB_IMAGE.toString()));
	} else {
            setIcon(ImageRegistry.getInstance().getImageIcon("vmware"));
	    setBackupType(de.dorrora.sesam.model.core.types.BackupType.fromString(BackupType.VCB_PROXY.toString()));
	}
	setDescription( description );
	setCreationDate(created);
	setModificationDate(modified);
	setPath( path );
	setSelectable( false );
    }
}
