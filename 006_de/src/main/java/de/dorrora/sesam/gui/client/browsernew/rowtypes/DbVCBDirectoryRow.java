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

	_isFile = false;
	// A 'v' as the second character of type picks the VCB image icon; any other character picks
	// the vmware icon. A type shorter than two characters throws.
	if (type.charAt(1) == 'v') {
            _icon = ImageRegistry.getInstance().getImageIcon("vcb_image");
	    _taskType = BackupType.VCB_IMAGE;
	} else {
            _icon = ImageRegistry.getInstance().getImageIcon("vmware");
	    _taskType = BackupType.VCB_PROXY;
	}
	setDescription( description );
	_created_date = created;
	_modified_date = modified;
	setPath( path );
	_taskType = BackupType.VCB_PROXY;
	// The VCB directory row itself can never be selected. Its dates come straight from the caller.
	setSelectable( false );
    }
}
