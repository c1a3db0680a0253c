package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DBOracleDatabaseRow extends ParentRow
{

	/**
	 * Constructor for DBOracleDatabaseRow.
	 * @param name - Name der Datenbank
	 * @param path - Pfad zur Datenbank
	 */
	public DBOracleDatabaseRow(String name, String type, String description, String path, String rmiData)
	{
		super(type, name);
		_icon = CliBroIcons.ICON_DBORACLE;
		_description = description;
		_taskType = CliBroStrings.DB_ORA;
		setPath(path);
		_rmiData = rmiData;
	}

	
	/**
	 * Always returns the fixed Oracle task name, so the module path never depends on the row's
	 * name or path.
	 */
	@Override
	public String getModPath()
	{
		return CliBroStrings.DB_ORA;
	}


}
