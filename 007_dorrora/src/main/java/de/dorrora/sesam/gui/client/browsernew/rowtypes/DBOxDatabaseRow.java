package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DBOxDatabaseRow extends ParentRow
{

	/**
	 * Constructor for DBOxDatabaseRow.
	 * @param name - Name der Datenbank
	 * @param path - Pfad zur Datenbank
	 */
	public DBOxDatabaseRow(String name, String type, String description, String addInfo, String path, String rmiData)
	{
		super(type, name);
		_isFile = true;
		_icon = CliBroIcons.ICON_DBSLOX;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = CliBroStrings.DB_OX;
	}

	/**
	 * The module path is always "all", whatever the row's name, path or description.
	 */
	@Override
	public String getModPath() {
		return "all";
	}
}
