/*
 * Datastore-style row for virtual machine data. It has the vSphere datastore icon and no checkbox.
 * It also carries a VM type value that only the setter fills.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class VMDataRow extends ParentRow {

    /**
     * Null until setVmType is called; the constructor never sets it.
     */
    private String _vmType;

    public VMDataRow(String filename, String fileType, String description, String mimeType, String modPath, String rmiData, String taskType) {
        super(fileType, filename, rmiData, description);
        _isFile = false;
        _description = description;
        _rmiData = rmiData;
        _icon=SesamIconsFactory.getImageIcon("/images/vsphere_datastore.gif");
        this.setPath(modPath);
        this.setShowCheckBox(false);
    }

    /**
     * Returns the parent's path unchanged.
     */
    public String getPath() {
        String s = super.getPath();

        return s;
    }

    public String getVmType() {
        return _vmType;
    }

    public void setVmType(String vmType) {
        this._vmType = vmType;
    }
}
