/*
 * Builds the file-flagged counterpart of DbEsxDatabaseRow with the same icon and task type. It
 * keeps the inherited getPath and selection settings.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbEsxFileDatabaseRow extends ParentRow {
    public DbEsxFileDatabaseRow(String name, String type, String description, String path, String rmiData) {
        super(type, name, rmiData, description);
        _isFile = true;
        _icon = CliBroIcons.ICON_DBESX;
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "ESX Server";
    }
}
