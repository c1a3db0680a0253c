/*
 * Builds a generic file-flagged database row whose task type is chosen from markers in its path.
 * Its mod path either strips a known top-level prefix or becomes "all" for recovery paths.
 * isParentSelected reads the task type, so it depends on both the constructor and any earlier
 * getModPath call.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DefaultDatabaseRow extends ParentRow {
    public DefaultDatabaseRow(String name, String type, String description, String addInfo,
            String path, String parentType, String rmiData) {
        super(type, name, rmiData, description);
        _isFile = true;
        _icon = CliBroIcons.ICON_DB;

        _description = description;
        setPath(path);
        _rmiData = rmiData;

        // Both checks run, so a path containing both markers ends up with the second task type.
        // The second check matches only the lower-case spelling.
        if (path.contains("PostgreSQL")) {
            _taskType = "PostgreSQL";
        }
        if (path.contains("MS SQL Server".toLowerCase())) {
            _taskType = "MS SQL Server";
        }

        if (addInfo.contains("not_saveable")) {
            setShowCheckBox(false);
        }
    }

    @Override
    public String getModPath() {
        String tmpPath = getPath();

        // Calling getModPath changes _taskType for such paths as a side effect, which can change
        // what isParentSelected returns afterwards.
        if (tmpPath.contains("System Recovery")) {
            _taskType = "System Recovery";
            return "all";
        }

        // Prefixes are tried in order and at most one is removed, so the first prefix followed by
        // "db1" gives "db1". A path with none of the prefixes comes back unchanged.
        if (tmpPath.startsWith("/PostgreSQL/")) {
            tmpPath = tmpPath.replaceFirst("/PostgreSQL/", "");
        } else {
            if (tmpPath.startsWith("/" + "MS SQL Server".toLowerCase())) {
                tmpPath = tmpPath.replaceFirst("/ms sql server:/", "");
            } else {
                if (tmpPath.startsWith("/MySQL/")) {
                    tmpPath = tmpPath.replaceFirst("/MySQL/", "");
                }
            }
        }
        return tmpPath;
    }

    @Override
    public boolean isParentSelected() {
        if (_taskType.equals("PostgreSQL")) {
            return false;
        } else {
            return super.isParentSelected();
        }
    }
}
