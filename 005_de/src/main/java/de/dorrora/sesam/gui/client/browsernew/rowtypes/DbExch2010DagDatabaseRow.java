/*
 * Builds a non-file row with a description and a fixed icon and task type. Its getModPath always
 * returns the root "/" instead of anything derived from the path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbExch2010DagDatabaseRow extends ParentRow {
    public DbExch2010DagDatabaseRow(String name, String type, String description, String path,
            String rmiData) {
        super(type, name, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_EXCHANGE2010DAG_SERVER;
        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "Exchange Server DAG";
    }

    @Override
    public String getModPath() {
        return "/";
    }

}
