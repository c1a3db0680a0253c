/*
 * Builds a file-flagged row with single selection on and stores the info argument as its mod path.
 * getModPath drops the first character, so "/inbox" gives "inbox", and info must be non-null and
 * non-empty.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbScalixAllDatabaseRow extends ParentRow {
    public DbScalixAllDatabaseRow(String name, String type, String description, String info,
            String path, String rmiData) {
        super(type, name, rmiData, description);
        _isFile = true;
        _icon = CliBroIcons.ICON_DBMAILFOLDER;
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _modPath = info;
        _taskType = "Scalix";
        setSingleSelection(true);
    }

    @Override
    public String getModPath() {
        return _modPath.substring(1);
    }
}
