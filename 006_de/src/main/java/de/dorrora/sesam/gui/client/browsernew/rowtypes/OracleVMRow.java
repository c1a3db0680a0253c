/*
 * Builds an Oracle VM row. Type strings starting with "d" are shown as non-selectable containers.
 * Other entries are virtual machines, and get a cluster icon when their RMI data reports
 * clustering. The label and modification path drop a leading "Oracle-VM:".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import org.apache.commons.lang3.Strings;

public class OracleVMRow extends ParentRow {
    public OracleVMRow(final BrowserMethods browserMethods, final String name,
            final String type, final String description, final String path,
            final String rmiData) {
        super(browserMethods, type, name, rmiData, description);
        // A null type would throw here, because startsWith is called on it directly.
        if (type.startsWith("d")) {
            setIcon(ImageRegistry.getInstance().getImageIcon("oracle"));
            setSelectable(false);
        } else {
            // The search is case-sensitive and null-safe, so null rmiData gives a plain
            // virtual-machine icon.
            final boolean isCluster = Strings.CS.contains(rmiData, "Clustered: Yes");
            setIcon(ImageRegistry.getInstance().getImageIcon(isCluster ? "vm_cluster" : "virtual_machine"));
        }
        setDescription(description);
        setPath(path);
        setBackupType(BackupType.ORACLE_VM);
    }

    @Override
    public String getLabel() {
        String label = super.getLabel();
        // The startsWith guard means the first occurrence removed is the prefix itself:
        // "Oracle-VM:pool1" gives "pool1", while "a/Oracle-VM:b" is unchanged.
        if (label.startsWith("Oracle-VM:")) {
            label = label.replaceFirst("Oracle-VM:", "");
        }
        return label;
    }

    @Override
    public String getModPath() {
        String path = super.getModPath();
        // The same guarded prefix removal is applied to the modification path, so a marker later
        // in the path is kept.
        if (path.startsWith("Oracle-VM:")) {
            path = path.replaceFirst("Oracle-VM:", "");
        }
        return path;
    }

}
