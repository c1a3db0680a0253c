/*
 * Builds a non-file row labelled "Services", with single selection on and no check box. getPath is
 * overridden to add a leading slash when the stored path lacks one.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbNetwareDatabaseRow extends ParentRow {
    public DbNetwareDatabaseRow(String name, String type, String description, String addInfo,
            String path, String rmiData) {
        super(type, name, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_DBNSS;
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "NetWare";
        setSingleSelection(true);
        setShowCheckBox(false);
        setLabel("Services");
    }


    /**
     * Returns the path, prepending a / if it is missing.
     */
    @Override
    public String getPath() {
        // The inherited path must be non-empty, since charAt(0) throws on an empty string. For
        // example, "vol1" becomes "/vol1" and "/vol1" is returned as is.
        String thePath = super.getPath();
        if (thePath.charAt(0) != '/') {
            return "/" + thePath;
        } else {
            return thePath;
        }
    }
}
