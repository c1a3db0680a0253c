package de.dorrora.sesam.gui.client.browsernew.rowtypes;

/**
 * Directory-like row whose task type is the Exchange 5.x name.
 */
public class DbExch5XDatabaseRow extends ParentRow
{
	/**
	 * Erzeugt eine neue Exchange-5.x-Row
	 *
	 * @param name - Name der Datenbank
	 * @param path - Pfad zur Datenbank
	 */
	public DbExch5XDatabaseRow(String name, String type, String description, String path, String rmiData)
	{
		super(type, name);
		_isFile = false;
		_icon = CliBroIcons.ICON_DBGROUPWISE;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = CliBroStrings.DB_EXCH5X;
	}

}
