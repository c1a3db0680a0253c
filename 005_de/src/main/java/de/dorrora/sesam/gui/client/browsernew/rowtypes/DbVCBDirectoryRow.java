/*
 * Builds a non-file row without a check box whose icon and task type are chosen by the second
 * character of type, which must therefore be at least two characters long. A 'v' there selects the
 * virtual disk icon and image task type; anything else selects the proxy pair.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbVCBDirectoryRow extends ParentRow {
    public DbVCBDirectoryRow(String name, String type, String description, String path,
            String rmiData) {
        super(type, name, rmiData, description);
        _isFile = false;
        if (type.charAt(1) == 'v') {
            _icon = CliBroIcons.ICON_VIRTUAL_DISK;
            _taskType = "VCB Image";
        } else {
            _icon = CliBroIcons.ICON_DBVCB;
            _taskType = "VCB Proxy";
        }
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        setShowCheckBox(false);
    }
}
