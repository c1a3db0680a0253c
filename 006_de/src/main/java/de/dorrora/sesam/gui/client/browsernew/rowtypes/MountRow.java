package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

import org.apache.commons.lang3.Strings;

public class MountRow extends ParentRow {

    /**
     * Constructor
     *
     * @param name     data row label
     * @param type     data row file type
     * @param creDate  creation date
     * @param modDate  modification date
     * @param length   data row file length
     */
    public MountRow(BrowserMethods browsermethods, String name, String type, String description, Date creDate, Date modDate, String addInfo, String path, String rmiData, BackupType parentType, Double length) {
        super(browsermethods, type, name, rmiData, description);
        setIcon(ImageRegistry.getInstance().getImageIcon("netdrive"));
        setPath(path);
        setBackupType(parentType);
        // name and parentType must not be null here, because name.equals and parentType.toString()
        // are called on them.
        if (name.equals("NetWare server") && parentType.toString().equals("NSS File System")) {
            setFile(true);
        }
        // These server entries are marked as files, which also makes them non-expandable below.
        if (BackupType.GROUPWISE.equals(getBackupType()) && Strings.CS.equals(name, "GroupWise Mail Server")) {
            setFile(true);
        }
        // This must come after both setFile calls so that the expandable flag reflects them.
        setExpandable(!isFile());
        setCreationDate(creDate);
        setModificationDate(modDate);
    }

    /**
     * Get the backup path for the data row
     */
    @Override
    public String getPath()
    {
        // PATH rows keep the stored path. Other types rebuild it from the tree.
        if (BackupType.PATH.equals(getBackupType()))
        {
            return super.getPath();
        }
        String path = super.getPath();
        path = getPathForCurrentNode(1);

        // charAt(0) assumes the tree path is not empty.
        if (path.charAt(0) != '/')
        {
            path = "/" + path;
        }
        return path;
    }

    /**
     * Get the modreq path for the data row
     */
    @Override
    public String getModPath()
    {
        String modPath = super.getModPath();
        // Text is cut only when something stands on both sides of "::", and the first "::" is
        // used. For example, "srv::vol/dir" becomes "vol/dir".
        if (modPath.matches(".+::.+")) {
            int index = modPath.indexOf("::");
            modPath = modPath.substring(index + 2);
        }
        return modPath;
    }
}
