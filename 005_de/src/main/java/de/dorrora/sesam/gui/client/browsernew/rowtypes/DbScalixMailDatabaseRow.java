/*
 * Builds a row that matches DbScalixAllDatabaseRow except for the generic database icon. info
 * becomes the mod path, and getModPath returns it without its first character, so info must be
 * non-empty.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbScalixMailDatabaseRow extends ParentRow {
    public DbScalixMailDatabaseRow(String name, String type, String description, String info,
            String path, String rmiData) {

        super(type, name, rmiData, description);
        _isFile = true;
        _icon = CliBroIcons.ICON_DB;
        _description = description;

        setPath(path);
        _rmiData = rmiData;
        _modPath = info;
        setSingleSelection(true);
        _taskType = "Scalix";
    }

    @Override
    public String getModPath() {
        return _modPath.substring(1);
    }

}
