/*
 * Builds a non-file database row with a fixed icon. It hands rmiData only to the super constructor
 * and sets no task type of its own.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbDocuDatabaseRow extends ParentRow {
    public DbDocuDatabaseRow(String name, String type, String description, String addInfo,
            String path, String rmiData) {
        super(type, name, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_DBLOTUS;
        _description = description;
        setPath(path);
    }
}
