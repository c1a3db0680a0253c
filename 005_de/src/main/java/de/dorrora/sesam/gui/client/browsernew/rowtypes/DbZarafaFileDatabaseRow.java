/*
 * Builds a file-flagged user row with no description, whose getModPath strips a fixed prefix from
 * the path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbZarafaFileDatabaseRow extends ParentRow {
    public DbZarafaFileDatabaseRow(String name, String type, String addInfo, String path,
            String rmiData) {
        super(type, name, rmiData, null);
        _isFile = true;
        _icon = CliBroIcons.ICON_USER;
        _taskType = "Zarafa";
        setPath(path);
        _rmiData = rmiData;
    }

    @Override
    public String getPath() {
        return super.getPath();
    }

    @Override
    public String getModPath() {
        String tmpPath = getPath();
        // replaceFirst takes a regex, but this pattern has no special characters. It removes the
        // first literal occurrence anywhere in the path, not only at the start, so the prefix plus
        // "user1" gives "user1".
        tmpPath = tmpPath.replaceFirst("/Zarafa/", "");
        return tmpPath;
    }

}
