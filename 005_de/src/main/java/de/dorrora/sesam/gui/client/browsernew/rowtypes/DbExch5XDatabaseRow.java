/*
 * Builds a non-file database row with a description, a fixed icon, and the task type string that
 * DBGroupwiseDatabaseRow also uses.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbExch5XDatabaseRow extends ParentRow {
    public DbExch5XDatabaseRow(String name, String type, String description, String path,
            String rmiData) {
        super(type, name, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_DBGROUPWISE;
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "Exchange Server 5.x";
    }
}
