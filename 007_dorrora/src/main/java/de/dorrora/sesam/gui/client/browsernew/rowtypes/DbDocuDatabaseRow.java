package de.dorrora.sesam.gui.client.browsernew.rowtypes;

/**
 * Directory-like row. Only name, type, description and path are taken from the arguments.
 */
public class DbDocuDatabaseRow extends ParentRow
{

	/**
	 * Erzeugt eine neue DbDocu-Row
	 *
	 * @param name - filename
	 * @param path - filepath
	 */
	public DbDocuDatabaseRow(String name, String type, String description, String addInfo, String path, String rmiData)
	{
		super(type, name);
		_isFile = false;
		_icon = CliBroIcons.ICON_DBLOTUS;
		_description = description;
		setPath(path);
	}
}
