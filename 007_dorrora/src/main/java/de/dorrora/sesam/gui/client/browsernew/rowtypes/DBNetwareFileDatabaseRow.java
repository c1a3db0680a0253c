package de.dorrora.sesam.gui.client.browsernew.rowtypes;

/**
 * Leaf row (_isFile true). Its task type is always DB_NETWARE, whatever the type argument is.
 */
public class DBNetwareFileDatabaseRow extends ParentRow {

	/**
	 * Erzeugt eine neue NetWarefile-Row
	 *
	 * @param name - filename
	 * @param path - filepath
	 */
	public DBNetwareFileDatabaseRow(String name, String type, String description, String path, String rmiData)
	{
		super(type, name);
		_isFile = true;
		_icon = CliBroIcons.ICON_DBNSS;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = CliBroStrings.DB_NETWARE;
	}
}
