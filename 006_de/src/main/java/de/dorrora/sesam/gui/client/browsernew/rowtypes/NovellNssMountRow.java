/*
 * Builds a Novell NSS mount row. It takes its backup type from the parent and lets several of its
 * child rows be selected at once. It reports two paths: one derived from the tree and, for
 * modification requests, the stored path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

public class NovellNssMountRow extends ParentRow {

    public NovellNssMountRow(BrowserMethods browsermethods, String name, String type, String description, Date creDate, Date modDate, String addInfo, String path, String rmiData, BackupType parentType, Double length) {
        super(browsermethods, type, name, rmiData, description);
        setIcon(ImageRegistry.getInstance().getImageIcon("netdrive"));
        setPath(path);
        setBackupType(parentType);
        setCreationDate(creDate);
        setModificationDate(modDate);
        // Child rows under this mount may be selected together, unlike single-selection rows such
        // as NetApp and NDMP.
        setAllowMultiSelectionForChildRows(true);
    }

    @Override
    public String getPath() {
        // This is a slash put before the result of getPathForCurrentNode(1), so it can differ from
        // the stored path.
        String path = "/" + getPathForCurrentNode(1);
        return path;
    }

    @Override
    public String getModPath() {
        // Calling super.getPath() skips the override above, so modification requests get the path
        // stored at construction rather than the tree-derived one.
        return super.getPath();
    }
}
