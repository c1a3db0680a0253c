package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DBSystemDatabaseRow extends ParentRow
{

	/**
	 * Constructor for DBSystemDatabaseRow.
	 * @param name - Name der Datenbank
	 * @param path - Pfad zur Datenbank
	 */
	public DBSystemDatabaseRow(String name, String type, String description, String path, String rmiData)
	{
		// An empty type throws StringIndexOutOfBoundsException in the charAt call below.
		super(type, name);
		// types starting with 'd' are directories
		_isFile = type.charAt(0) != 'd';
		// Only a name exactly equal to "System Recovery" gets the recovery icon; every other name
		// shows the system state icon.
		if (name.equals(CliBroStrings.DB_SYSTEM_RECOVERY))
			_icon = CliBroIcons.ICON_SYSTEM_RECOVERY;
		else
			_icon = CliBroIcons.ICON_SYSTEM_STATE;
		setPath(path);
		_rmiData = rmiData;
		_taskType = CliBroStrings.DB_SYSTEM_RECOVERY;
	}

	
	/**
	 * Adds the slash unconditionally, so "C:" becomes "/C:".
	 */
	@Override
	public String getPath()
	{
		return CliBroStrings.SLASH + super.getPath();
	}

	
	@Override
	public String getModPath()
	{
		return "all";
	}


}
