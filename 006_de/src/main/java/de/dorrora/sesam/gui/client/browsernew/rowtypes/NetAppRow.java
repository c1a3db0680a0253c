/*
 * Builds a NetApp browser row. It runs in exclude mode and allows only one selected row. The
 * display name and the paths have the "NetApp:" marker removed. When the restore wizard is not
 * working from saveset data, the path for modification requests gets a ":/" suffix.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

public class NetAppRow extends ParentRow {

    public NetAppRow(BrowserMethods browsermethods, String name, Double length, String type, Date create, Date modified, String description, String addInfo, String path, String rmiData, BackupType parentType) {
        super(browsermethods, type, name, rmiData, description);
        setIcon(ImageRegistry.getInstance().getImageIcon("netapp"));
        // replaceAll drops every "NetApp:" in the name, wherever it appears.
        setName(name.replaceAll("NetApp:", ""));
        setDescription(description);
        setPath(path);
        setCreationDate(create);
        setModificationDate(modified);
        setExcludeMode(true);
        setPath(path);
        setBackupType(BackupType.NET_APP);
        setSingleSelection(true);
        setSelectable(true);
    }

    @Override
    public String getPath() {
        String path = super.getPath();
        // The marker is stripped only when it leads the path, but then replaceAll removes every
        // later occurrence too.
        if (path.startsWith("NetApp:")) {
            path = path.replaceAll("NetApp:", "");
        }
        return path;
    }

    @Override
    public String getModPath() {
        String retVal = super.getModPath();
        // Unlike getPath, this removes "NetApp:" wherever it appears, whether or not the path
        // starts with it.
        retVal = retVal.replaceAll("NetApp:", "");
        // Both flags come from the shared BrowserMethods. Example: "NetApp:vol0" becomes "vol0",
        // and then "vol0:/" when the wizard is running without saveset data.
        if (this.getBrowserMethods().isCallerIsRestoreWizard() && !this.getBrowserMethods().isUseSavesetData()) {
            retVal = retVal + ":/";
        }

        return retVal;
    }
}
