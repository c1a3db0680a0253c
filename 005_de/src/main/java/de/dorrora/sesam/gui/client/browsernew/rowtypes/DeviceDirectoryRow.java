/*
 * Builds a directory row for a device, choosing a drive icon from type. It refuses parent
 * selection for rows that got the CD-ROM icon.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DeviceDirectoryRow extends ParentRow {

    public DeviceDirectoryRow(String name, Double length, String type, String description, String path, String rmiData) {
        super(type, name, rmiData, description);
        setPath(path);
        _description = description;

        // type must have at least two characters. An 'r' in second place gives the CD-ROM icon,
        // and anything else gives the disk icon, which isParentSelected later compares by
        // reference.
        if (type.charAt(1) == 'r') {
            _icon = CliBroIcons.ICON_CDROM;
        } else {
            _icon = CliBroIcons.ICON_DISK;
        }
        _length = length;
        _rmiData = rmiData;
        _taskType = "Path";
    }

    @Override
    public boolean isParentSelected() {
        if (_icon == CliBroIcons.ICON_CDROM) {
            return false;
        }
        return super.isParentSelected();
    }

}
