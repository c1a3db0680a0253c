/*
 * Builds a browser row for a block device from its type, name, description, path and remote data,
 * shown with the block device icon.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class BlockDeviceRow extends ParentRow {
    public BlockDeviceRow(String name, String type, String description, String addInfo,
            String path, String rmiData) {

        super(type, name, rmiData, description);
        _icon = CliBroIcons.ICON_BLOCKDEV;
        _description = description;
        setPath(path);
        _rmiData = rmiData;
    }
}
