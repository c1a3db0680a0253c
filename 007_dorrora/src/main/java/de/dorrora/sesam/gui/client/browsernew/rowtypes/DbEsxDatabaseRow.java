/*
 * Non-file row with the ICON_DBESX icon and the DB_ESX task type. Its module path is fixed to
 * "all".
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbEsxDatabaseRow extends ParentRow
{

	/**
	 * Erzeugt eine neue ESX-Row
	 *
	 * @param name - Name der Datenbank
	 * @param path - Pfad zur Datenbank
	 */
	public DbEsxDatabaseRow(String name, String type, String description, String path, String rmiData)
	{
		super(type, name);
		_isFile = false;
		_icon = CliBroIcons.ICON_DBESX;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = CliBroStrings.DB_ESX;
		setSingleSelection(false);
	}

	@Override
	public String getPath()
	{
		String path = super.getPath();
		// Adds a slash only when one is missing: "vm1" becomes "/vm1", while "/vm1" is returned
		// unchanged.
		if (!path.startsWith(CliBroStrings.SLASH)) {
			path = CliBroStrings.SLASH + super.getPath();
		}
		return path;
	}

	@Override
	public String getModPath()
	{
		return "all";
	}
}
