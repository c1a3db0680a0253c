package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

/**
 * DbDocuDatabaseRow.
 *
 */
public class DbDocuDatabaseRow extends ParentRow
{

	/**
	 * Expandable row (not a file). addInfo is accepted but not stored.
	 */
	public DbDocuDatabaseRow(BrowserMethods browserMethods, String name, String type,
			String description, String addInfo, String path, String rmiData)
	{
		super(browserMethods, type, name, rmiData, description);
		_isFile = false;
		_icon = CliBroIcons.ICON_DBLOTUS;
		_description = description;
		setPath(path);
	}
}
