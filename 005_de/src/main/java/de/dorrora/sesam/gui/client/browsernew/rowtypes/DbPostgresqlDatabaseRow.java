/*
 * Builds a file-flagged database row with a description and a fixed task type. getModPath returns
 * "all" for every instance, so the path never shapes it.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbPostgresqlDatabaseRow extends ParentRow {
    public DbPostgresqlDatabaseRow(String name, String type, String description, String path, String rmiData) {
        super(type, name, rmiData, description);
        _isFile = true;
        _icon = CliBroIcons.ICON_DBPOSTGRES;

        _description = description;
        setPath(path);
        _rmiData = rmiData;
        _taskType = "PostgreSQL";
    }

    @Override
    public String getModPath() {
        return "all";
    }
}
