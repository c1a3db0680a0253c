package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbLotusDatabaseRow extends ParentRow {
    public DbLotusDatabaseRow(String name, String type, String description, String addInfo,
            String path, String rmiData) {
        super(type, name, rmiData, description);
        _isFile = false;
        _icon = CliBroIcons.ICON_DBLOTUS;
        _description = description;
        _taskType = "Lotus Notes";
        setPath(path);
        _rmiData = rmiData;
    }

    /**
     * All Lotus rows share the module path 'all', regardless of their own path.
     */
    @Override
    public String getModPath() {
        return "all";
    }
}
