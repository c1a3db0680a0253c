/*
 * Builds a database row whose task type and mod path are the same fixed string, so getModPath does
 * not depend on the path given to setPath.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DBOracleDatabaseRow extends ParentRow {
    public DBOracleDatabaseRow(String name, String type, String description, String path, String rmiData) {
        super(type, name, rmiData, description);
        _icon = CliBroIcons.ICON_DBORACLE;
        _description = description;
        _taskType = "ORACLE";
        setPath(path);
        _rmiData = rmiData;
    }

    @Override
    public String getModPath() {
        return "ORACLE";
    }
}
