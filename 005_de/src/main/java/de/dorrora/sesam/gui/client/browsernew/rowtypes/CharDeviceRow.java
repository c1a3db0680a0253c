/*
 * Builds a browser row for a character device with its own icon, and sets the file flag that the
 * block device row leaves untouched.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class CharDeviceRow extends ParentRow {
    public CharDeviceRow(String name, String type, String description, String addInfo,
            String path, String rmiData) {
        super(type, name, rmiData, description);
        _isFile = true;
        _icon = CliBroIcons.ICON_CHARDEV;
        _description = description;
        setPath(path);
        _rmiData = rmiData;
    }
}
