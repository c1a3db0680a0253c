/*
 * Builds a non-file database row that turns single selection on and exclude mode off. Its
 * getModPath answers "all" for every instance, whatever the path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbMysqlDatabaseRow extends ParentRow {
    public DbMysqlDatabaseRow(String name, String type, String description, String path,
            String rmiData) {
        super(type, name, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_DBMYSQL;
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "MySQL";
        setSingleSelection(true);
        setExcludeMode(false);
    }

    @Override
    public String getModPath() {
        return "all";
    }
}
