/*
 * Builds a non-selectable folder row on a Novell NSS file system, with dates and a closed-folder
 * icon. Its path is built from the node's place in the tree, not from the stored path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

public class NovellNssFolderRow extends ParentRow {

    public NovellNssFolderRow(BrowserMethods browsermethods, String name, Double length, String type, Date create, Date modified, String description, String addInfo, String path, String rmiData) {
        super(browsermethods, type, name, rmiData, description);
        setIcon(ImageRegistry.getInstance().getImageIcon("tree_closed"));
        setPath(path);
        setBackupType(BackupType.NSS_FILE_SYSTEM);
        setCreationDate(create);
        setModificationDate(modified);
        setSelectable(false);
    }

    @Override
    public String getPath() {
        // The constructor's path argument has no effect on this value: it is a slash followed by
        // whatever getPathForCurrentNode(1) returns.
        String path = "/" + getPathForCurrentNode(1);
        return path;

    }
}
