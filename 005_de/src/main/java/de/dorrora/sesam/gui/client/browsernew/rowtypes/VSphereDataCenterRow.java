/*
 * vSphere datacenter or ESX host row with no checkbox. The icon is chosen from the path. A static
 * field records the name of the most recent datacenter row.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class VSphereDataCenterRow extends ParentRow {

    /**
     * Static, so one value is shared by every instance; each non-ESX row overwrites it with its
     * filename.
     */
    private static String _dataCenter = null;

    public VSphereDataCenterRow(String filename, String fileType, String description, String mimeType, String modPath, String rmiData, String taskType) {
        super(fileType, filename, rmiData, description);
        _isFile = false;
        _description = description;
        _rmiData = rmiData;

        // Example: a path containing "/ESX_HOST:" gets the ESX server icon. Any other path is
        // treated as a datacenter, and its filename is stored in _dataCenter.
        if(modPath.contains("/ESX_HOST:")){
            _icon=SesamIconsFactory.getImageIcon("/images/esx_server.gif");
        } else {
            _icon=SesamIconsFactory.getImageIcon("/images/vsphere_datastore.gif");
            _dataCenter=filename;
        }
        this.setPath(modPath);
        this.setShowCheckBox(false);
    }

    public String getPath() {
        String s = super.getPath();

        return s;
    }
}
