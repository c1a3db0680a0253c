/*
 * Builds a row for a database-server entry. Its icon depends on its type and on a marker in
 * addInfo, and its mod path strips a fixed server prefix from the path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbMsSqlDatabaseRow extends ParentRow {
    public DbMsSqlDatabaseRow(String name, String type, String description, String addInfo,
            String path, String rmiData) {
        super(type, name, rmiData, description);

        // This class never assigns the file flag itself, so this branch relies on whatever the
        // super constructor established.
        if (!isFile()) {
            _icon = CliBroIcons.ICON_DBMSSQL;
        } else {
            if (addInfo.contains("not_saveable")) {
                _icon = CliBroIcons.ICON_SQLSERVERDB_GRAY;
            } else {
                _icon = CliBroIcons.ICON_SQLSERVERDB;
            }
        }
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "MS SQL Server";

        // This later choice replaces the icon picked above. Type "db" gets the server icon, and
        // any other type gets the gray icon when addInfo contains "not_saveable", otherwise the
        // normal one.
        if (type.equals("db")) {
            _icon = CliBroIcons.ICON_DBMSSQL;
        } else {
            if (addInfo.contains("not_saveable")) {
                _icon = CliBroIcons.ICON_SQLSERVERDB_GRAY;
            } else {
                _icon = CliBroIcons.ICON_SQLSERVERDB;
            }
        }
    }

    @Override
    public String getModPath() {
        // For files, and for non-file rows deeper than level 1, the first occurrence of the fixed
        // prefix is removed, so the prefix followed by "master" gives "master". Non-file rows at
        // level 1 or above return "all".
        String tmpPath = getPath();
        if (isFile()) {
            tmpPath = tmpPath.replaceFirst("/MS SQL Server:/", "");
            return tmpPath;
        } else {
            if (getLevel() > 1) {
                tmpPath = tmpPath.replaceFirst("/MS SQL Server:/", "");
                return tmpPath;
            } else {
                return "all";
            }
        }
    }
}
