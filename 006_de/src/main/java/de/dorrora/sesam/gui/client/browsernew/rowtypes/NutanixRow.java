/*
 * Builds a browser row for a Nutanix entry, with a fixed icon, the NUTANIX backup type and
 * creation and modification dates. The path is stored as given.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

public class NutanixRow extends ParentRow {

    /**
     * Constructor
     *
     * @param creDate  creation date
     * @param modDate  modification date
     */
    public NutanixRow(final BrowserMethods browserMethods, final String name,
            final String type, final String description, final Date creDate,
            final Date modDate, final String addInfo, final String path,
            final String rmiData, final BackupType parentType, final Double length) {
        super(browserMethods, type, name, rmiData, description);
        setIcon(ImageRegistry.getInstance().getImageIcon("Nutanix_X"));
        setPath(path);
        // The backup type is always NUTANIX; the parentType and length arguments are taken but not
        // used.
        setBackupType(BackupType.NUTANIX);
        setCreationDate(creDate);
        setModificationDate(modDate);
    }
}
