/*
 * Builds a non-file database row with a fixed icon and task type. Its task type string equals the
 * one DbExch5XDatabaseRow sets, while the two rows use each other's icon constants.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DBGroupwiseDatabaseRow extends ParentRow {
    public DBGroupwiseDatabaseRow(String name, String type, String description, String path, String rmiData) {
        super(type, name, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_EXCHANGE_SERVER5x;
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "Exchange Server 5.x";
    }
}
