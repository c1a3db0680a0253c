/*
 * Builds a browser row for a Marathon everRun entry. The type string decides whether it looks like
 * a container or a virtual machine. The path for modification requests comes from the stored path
 * by cutting off the product prefix.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class MarathonEverRunRow extends ParentRow {
    public MarathonEverRunRow(BrowserMethods browserMethods, String name,
            String type, String description,  String path, String rmiData) {
        super(browserMethods, type, name, rmiData, description);
        // Type strings that begin with "d" get the product icon, and all others the
        // virtual-machine icon; a null type would throw here.
        if (type.startsWith("d"))
        {
            setIcon(ImageRegistry.getInstance().getImageIcon("marathon"));
        }
        else
        {
            setIcon(ImageRegistry.getInstance().getImageIcon("virtual_machine"));
        }
        setDescription(description);
        setPath(path);
        setBackupType(BackupType.MARATHON_EVERRUN);
    }
    @Override
    public String getModPath() {
        // This starts from getPath(), not from the parent's getModPath().
        String path = getPath();
        // Only the first "Marathon EverRun:/" is swapped for one space: "Marathon EverRun:/vm1"
        // gives " vm1".
        path = path.replaceFirst("Marathon EverRun:/", " ");
        return path;
    }
}
