/*
 * Builds a file-flagged database row whose icon is loaded by resource path through
 * SesamIconsFactory rather than taken from a CliBroIcons constant.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class DBOxDatabaseRow extends ParentRow {
    public DBOxDatabaseRow(String name, String type, String description, String addInfo,
            String path, String rmiData) {
        super(type, name, rmiData, description);
        _isFile = true;
        _icon = SesamIconsFactory.getImageIcon("/images/ox.gif");
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "Open-Xchange";
    }

    /**
     * Returns the fixed value "all" whatever the path, as several other row types in this package
     * do.
     */
    @Override
    public String getModPath() {
        return "all";
    }
}
