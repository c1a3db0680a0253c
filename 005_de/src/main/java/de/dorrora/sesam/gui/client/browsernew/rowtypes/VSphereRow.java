/*
 * Root vSphere row with the VMware icon, a fixed task type and no checkbox. Its path is a fixed
 * string, whatever modPath is given.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class VSphereRow extends ParentRow {

    public VSphereRow(String filename, String fileType, String description, String mimeType, String modPath, String rmiData, String taskType) {
        super(fileType, filename, rmiData, description);
        _isFile = false;
        _description = description;
        _rmiData = rmiData;
        _taskType = "VMware vSphere";
        _icon=SesamIconsFactory.getImageIcon("/images/vmware.gif");
        this.setPath(modPath);
        this.setShowCheckBox(false);
    }

    public String getPath() {
        // Constant, so every instance reports the same root path.
        String s = "/VMware vSphere:";

        return s;
    }
}
