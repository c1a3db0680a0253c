/*
 * Row for a block device that stores the given description, path and RMI data and shows the
 * block-device icon.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class BlockDeviceRow extends ParentRow
{

    public BlockDeviceRow(String name, String type, String description, String addInfo, String path, String rmiData)
    {
    	super(type, name);
        _icon = CliBroIcons.ICON_BLOCKDEV;
        _description = description;
        setPath(path);
        _rmiData = rmiData;

    }
}
