/*
 * Builds a non-selectable GroupWise row. Its path is taken from the tree position when that
 * position involves NetWare, and from the stored path otherwise.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class NovellGroupwiseRow extends ParentRow {

    public NovellGroupwiseRow(BrowserMethods browsermethods, String name, String type, String description, String path, String rmiData) {
        super(browsermethods, type, name, rmiData, description);
        setIcon(ImageRegistry.getInstance().getImageIcon("groupwise"));
        setPath(path);
        setBackupType(BackupType.GROUPWISE);
        setSelectable(false);
    }

    @Override
    public String getPath() {
        // Both candidate paths are worked out; the tree-derived one wins only when it contains
        // "NetWare", a case-sensitive substring test.
        String fullPath = "/" + getPathForCurrentNode(1);
        String path = super.getPath();
        if (fullPath.contains("NetWare")) {
            path = fullPath;
        }
        return path;
    }
}
