package de.dorrora.sesam.gui.client.browsernew.rowtypes;

/**
 * Directory-like row (_isFile false). Its icon and task type are fixed, whatever type argument is
 * passed.
 */
public class DBGroupwiseDatabaseRow extends ParentRow {

	/**
	 * Erzeugt eine neue DB-Row
	 *
	 * @param name - Name der Datenbank
	 * @param path - Pfad zur Datenbank
	 */
	public DBGroupwiseDatabaseRow(String name, String type, String description, String path, String rmiData)
	{
		super(type, name);
		_isFile = false;
		_icon = CliBroIcons.ICON_EXCHANGE_SERVER5x;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = CliBroStrings.DB_EXCH5X;
	}

}
