/*
 * Builds a file row with the exec icon, a size, and creation and modification dates. Its
 * access-denied getter and setter read and write the inherited _accessDenied field directly, with
 * no further logic.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import java.util.Date;

public class ExecRow extends ParentRow {
    public ExecRow(String name, String type, Double length, Date create, Date modified, String description, String addInfo, String path, String rmiData) {
        super(type, name, rmiData, description);
        _isFile = true;
        _icon = CliBroIcons.ICON_EXEC;
        _description = description;
        setPath(path);
        _created_date = create;
        _modified_date = modified;
        _length = length;
        _rmiData = rmiData;
        _taskType = "Path";
    }

    @Override
    public boolean isAccessDenied() {
        return _accessDenied;
    }

    @Override
    public void setAccessDenied(boolean accessDenied) {
        _accessDenied = accessDenied;
    }
}
