package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DBSloxDatabaseRow extends ParentRow
{

	/**
	 * Constructor for DBSloxDatabaseRow.
	 * @param name - Name der Datenbank
	 * @param path - Pfad zur Datenbank
	 */
	public DBSloxDatabaseRow(String name, String type, String description, String addInfo, String path, String rmiData)
	{
		super(type, name);
		_icon = CliBroIcons.ICON_DBOX;
		_description = description;
		_taskType = CliBroStrings.DB_SLOX;
		setPath(path);
		_rmiData = rmiData;
	}
	
	/**
	 * The module path is always "all", whatever the row's name, path or description.
	 */
	@Override
	public String getModPath()
	{
		return "all";
	}

}
