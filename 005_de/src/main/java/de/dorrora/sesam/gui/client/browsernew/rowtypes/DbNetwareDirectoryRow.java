/*
 * Builds a non-file row with the same icon, task type and "Services" label as
 * DbNetwareDatabaseRow. It adds multi-exclude for single selection but keeps the inherited getPath
 * without slash handling.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbNetwareDirectoryRow extends ParentRow {
    public DbNetwareDirectoryRow(String name, String type, String description, String addInfo,
            String path, String rmiData) {
        super(type, name, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_DBNSS;
        _description = description;
        _rmiData = rmiData;
        setPath(path);
        _taskType = "NetWare";
        setShowCheckBox(false);
        setSingleSelection(true);
        setMultiExcludeForSingleSelection(true);
        setLabel("Services");
    }
}
