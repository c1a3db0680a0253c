/*
 * Builds the browser-tree row for a KVM/QEMU node. The constructor picks the icon from the
 * parent's type and always records the backup type as KVM_QEMU, whatever the parent was. The label
 * and modification path drop the "KVM:" marker that the stored data carries.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.util.Date;

public class KVMRow extends ParentRow {
    public KVMRow(BrowserMethods browsermethods,
            String name, String type, String description, Date creDate,
            Date modDate, String addInfo, String path, String rmiData,
            BackupType parentType, Double length) {
        super(browsermethods, type, name, rmiData, description);
        setFile(false);
        // The equals call is made on the constant, so a null parentType does not throw; it simply
        // counts as "not KVM_QEMU" and gets the "kvm" icon.
        if (!BackupType.KVM_QEMU.equals(parentType)) {
            setIcon(ImageRegistry.getInstance().getImageIcon("kvm"));
        } else {
            setIcon(ImageRegistry.getInstance().getImageIcon("virtual_machine"));
        }
        setPath(path);
        setBackupType(BackupType.KVM_QEMU);
        setCreationDate(creDate);
        setModificationDate(modDate);
    }
    @Override
    public String getLabel() {
        // replaceFirst removes the first "KVM:" anywhere in the label, not only at the start:
        // "KVM:vm01" gives "vm01".
        return super.getLabel().replaceFirst("KVM:","");
    }

    @Override
    public String getModPath() {
        return super.getModPath().replaceFirst("KVM:","");
    }
}
