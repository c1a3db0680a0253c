/*
 * Builds a row for Novell eDirectory data. It cannot be selected unless its name marks it as a
 * NetIQ Directory, which also gets its own icon. The path comes from the node's position in the
 * tree, not from the path stored on the row.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import org.apache.commons.lang3.Strings;

public class NovellDirectoryRow extends ParentRow {

    public NovellDirectoryRow(BrowserMethods browsermethods, String name, String type, String description, String path, String rmiData) {
        super(browsermethods, type, name, rmiData, description);
        setIcon(ImageRegistry.getInstance().getImageIcon("novell_edirectory"));
        setPath(path);
        setBackupType(BackupType.EDIRECTORY);
        setSelectable(false);
        // The check is case-sensitive and null-safe, and it overrides the icon and the
        // non-selectable state set just above.
        if (Strings.CS.endsWith(name, "NetIQ Directory")) {
            setIcon(ImageRegistry.getInstance().getImageIcon("netiq_directory"));
            setSelectable(true);
        }
    }

    @Override
    public String getPath() {
        // A slash is put before whatever getPathForCurrentNode(1) returns, so the path passed to
        // the constructor plays no part here.
        String path = "/" + getPathForCurrentNode(1);
        return path;
    }
}
