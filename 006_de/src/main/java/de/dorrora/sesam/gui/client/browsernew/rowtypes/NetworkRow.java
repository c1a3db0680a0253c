/*
 * Builds a row below the network root, typed as a PATH backup. The icon follows the type suffix.
 * The label drops the NETWORK prefix, and the path for modification requests turns that prefix
 * into a UNC-style double backslash.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

import org.apache.commons.lang3.Strings;

public class NetworkRow extends ParentRow {

    public NetworkRow(BrowserMethods browsermethods, String name, String type, Double length, Date created, Date modified, String description, String path, String rmiData) {
        super(browsermethods, type, name, rmiData, description);
        setDescription(description);
        setCreationDate(created);
        setModificationDate(modified);
        setPath(path);
        // "H" ends host entries, which get the client icon, and "m" ends mounts, which get the
        // network-drive icon. Strings.CS.endsWith returns false for a null type, so a null type
        // falls through to the file and folder choice.
        if (Strings.CS.endsWith(type, "H")) {
            setIcon(ImageRegistry.getInstance().getImageIcon("client"));
        } else if (Strings.CS.endsWith(type, "m")) {
            setIcon(ImageRegistry.getInstance().getImageIcon("netdrive"));
        } else if (isFile()) {
            setIcon(ImageRegistry.getInstance().getImageIcon("file"));
        } else {
            setIcon(ImageRegistry.getInstance().getImageIcon("tree_closed"));
        }
        setBackupType(BackupType.PATH);

    }

    @Override
    public String getLabel() {
        // The leading slash, the colon and the trailing slash are each optional:
        // "/NETWORK:/host/share" gives "host/share".
        return super.getLabel().replaceAll("^[/]{0,1}NETWORK:{0,1}/{0,1}", "");
    }

    @Override
    public String getModPath() {
        // The Java literal is four backslashes, and in a regex replacement that stands for two
        // literal ones: "/NETWORK:/host/share" gives "\\host/share".
        return super.getModPath().replaceAll("^[/]{0,1}NETWORK:{0,1}/{0,1}", "\\\\\\\\");
    }

}
