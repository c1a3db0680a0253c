/*
 * Builds a non-file database row with a description and a fixed icon and task type. Its getModPath
 * answers "all" for every instance, whatever the path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbXenDatabaseRow extends ParentRow {
    public DbXenDatabaseRow(String name, String type, String description, String path,
            String rmiData) {
        super(type, name, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_DBXEN;
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "Citrix XenServer";
    }

    @Override
    public String getModPath() {
        return "all";
    }
}
