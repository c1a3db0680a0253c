/*
 * Row for a character device, flagged as a file so it cannot be expanded and the selection walks
 * skip its children.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class CharDeviceRow extends ParentRow
{

    public CharDeviceRow(String name, String type, String description, String addInfo, String path, String rmiData)
    {
    	super(type, name);
        _isFile = true;
        _icon = CliBroIcons.ICON_CHARDEV;
        _description = description;
        setPath(path);
        _rmiData = rmiData;

    }

}
