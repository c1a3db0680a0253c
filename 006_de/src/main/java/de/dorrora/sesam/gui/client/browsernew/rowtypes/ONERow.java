/*
 * Builds an OpenNebula row that is never a file. The icon depends on the parent type. The label,
 * the path and the modification path all lose a leading "ONE:" marker.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

import org.apache.commons.lang3.Strings;

public class ONERow extends ParentRow {

    /**
     * Constructor
     *
     * @param creDate  creation date
     * @param modDate  modification date
     */
    public ONERow(BrowserMethods browserMethods, String name, String type, String description, Date creDate,
            Date modDate, String addInfo, String path, String rmiData,
            BackupType parentType, Double length) {
        super(browserMethods, type, name, rmiData, description);
        setFile(false);
        // A reference comparison on the enum. Rows whose parent is not OPEN_NEBULA, including a
        // null parent, get the product icon, while rows under an OPEN_NEBULA parent get the file
        // icon.
        if (parentType != BackupType.OPEN_NEBULA) {
            setIcon(ImageRegistry.getInstance().getImageIcon("opennebula"));
        } else {
            setIcon(ImageRegistry.getInstance().getImageIcon("file"));
        }
        setPath(path);
        setBackupType(BackupType.OPEN_NEBULA);
        setCreationDate(creDate);
        setModificationDate(modDate);
    }

    @Override
    public String getLabel() {
        // removeStart cuts "ONE:" only when it is at the very start and returns null for null:
        // "ONE:vm7" gives "vm7", and "x/ONE:vm7" is unchanged.
        return Strings.CS.removeStart(super.getLabel(), "ONE:");
    }

    @Override
    public String getPath() {
        // The same prefix rule applies to the path, so callers that use getPath never see the
        // "ONE:" marker.
        return Strings.CS.removeStart(super.getPath(), "ONE:");
    }

    @Override
    public String getModPath() {
        return Strings.CS.removeStart(super.getModPath(), "ONE:");
    }
}
