/*
 * Builds an NDMP browser row. It is selectable, but only one row at a time, and it runs in exclude
 * mode. "/NDMP:" is removed from the display name, and the path for modification requests is
 * stripped of the "NetApp:" and NDMP markers so that a bare volume path is left.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

public class NDMPRow extends ParentRow {

    public NDMPRow(BrowserMethods browsermethods, String name, Double length, String type, Date create, Date modified, String description, String addInfo, String path, String rmiData, BackupType parentType) {
        super(browsermethods, type, name, rmiData, description);
        setBackupType(BackupType.NDMP);
        setIcon(ImageRegistry.getInstance().getImageIcon("ndmp"));
        // replaceAll removes every "/NDMP:" in the name, not just a leading one.
        setName(name.replaceAll("/NDMP:", ""));
        setDescription(description);
        setPath(path);
        setCreationDate(create);
        setModificationDate(modified);
        setExcludeMode(true);
        setPath(path);
        setSingleSelection(true);
        setSelectable(true);
    }

    @Override
    public String getPath() {
        String path = super.getPath();
        if (path.startsWith("NetApp:")) {
            path = path.replaceAll("NetApp:", "");
        }
        return super.getPath();
    }

    @Override
    public String getModPath() {
        String retVal = super.getModPath();
        // Every "NetApp:" is removed first, so the anchored pattern below can then match a leading
        // NDMP marker.
        retVal = retVal.replaceAll("NetApp:", "");
        // The slash and the colon are each optional, and the match is anchored at the start:
        // "/NDMP:/vol/vol0" becomes "/vol/vol0", and "NDMPvol" becomes "vol".
        retVal = retVal.replaceAll("^/{0,1}NDMP:{0,1}", "");
        return retVal;
    }

}
