/*
 * Builds the browser row for a Linux bare-system-recovery entry, with the "tux" icon and the
 * LINUX_BSR backup type. Its modification path is fixed.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

public class LinuxBareSystemRecoveryRow extends ParentRow {

    public LinuxBareSystemRecoveryRow(BrowserMethods browsermethods, String name, String type, String path, String rmiData) {
        super(browsermethods, type, name, rmiData, null);
        setIcon(ImageRegistry.getInstance().getImageIcon("tux"));
        setPath(path);
        setBackupType(BackupType.LINUX_BSR);
    }

    @Override
    public String getModPath() {
        // The stored path is ignored here, so every row of this type sends the same "mkrescue"
        // value.
        return "mkrescue";
    }
}
