/*
 * Builds a database row with a fixed icon and task type. Its getModPath answers "all" for every
 * instance, whatever path was set.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DBSloxDatabaseRow extends ParentRow {
    public DBSloxDatabaseRow(String name, String type, String description, String addInfo,
            String path, String rmiData) {
        super(type, name, rmiData, description);
        _icon = CliBroIcons.ICON_DBOX;
        _description = description;
        _taskType = "SuSE Linux Openexchange Server";
        setPath(path);
        _rmiData = rmiData;
    }

    @Override
    public String getModPath() {
        return "all";
    }
}
