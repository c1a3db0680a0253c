/*
 * Builds a non-file database row that turns off single selection and the check box. getPath is
 * overridden so callers always get a path that starts with a slash.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbEsxDatabaseRow extends ParentRow {
    public DbEsxDatabaseRow(String name, String type, String description, String path, String rmiData) {
        super(type, name, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_DBESX;
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "ESX Server";
        setSingleSelection(false);
        setShowCheckBox(false);
    }

    @Override
    public String getPath() {
        // Assumes the inherited path is non-null. For example, "vm1/disk" comes back as
        // "/vm1/disk", while "/vm1/disk" is returned unchanged.
        String thePath = super.getPath();
        if (!thePath.startsWith("/")) {
            return "/" + super.getPath();
        }
        return thePath;
    }

    @Override
    public String getModPath() {
        return "all";
    }
}
