/*
 * Builds a database row that sets the file flag. It shares its icon and task type with
 * DbNetwareDatabaseRow and DbNetwareDirectoryRow, which set the flag to false.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DBNetwareFileDatabaseRow extends ParentRow {
    public DBNetwareFileDatabaseRow(String name, String type, String description, String path, String rmiData) {
        super(type, name, rmiData, description);
        _isFile = true;
        _icon = CliBroIcons.ICON_DBNSS;
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "NetWare";
    }
}
