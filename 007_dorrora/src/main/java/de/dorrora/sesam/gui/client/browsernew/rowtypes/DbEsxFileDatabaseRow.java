package de.dorrora.sesam.gui.client.browsernew.rowtypes;

/**
 * File counterpart of DbEsxDatabaseRow, with the same icon and task type but _isFile set to true.
 */
public class DbEsxFileDatabaseRow extends ParentRow
{
	/**
	 * Erzeugt eine neue DbEsxFileDatabaseRow-Row
	 *
	 * @param name - Name der Datenbank
	 * @param path - Pfad zur Datenbank
	 */
	public DbEsxFileDatabaseRow(String name, String type, String description, String path, String rmiData)
	{
		super(type, name);
		_isFile = true;
		_icon = CliBroIcons.ICON_DBESX;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = CliBroStrings.DB_ESX;
	}

}
