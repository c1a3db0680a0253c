/*
 * Builds a non-file database row with the ICON_DBLOTUS icon and the given description and path.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;

/**
 * DbDocuDatabaseRow.
 *
 */
public class DbDocuDatabaseRow extends ParentRow
{

	public DbDocuDatabaseRow(BrowserMethods browserMethods, String name, String type,
			String description, String addInfo, String path, String rmiData)
	{
		// The super constructor takes the type before the name, the reverse of this constructor's
		// parameter order.
		super(browserMethods, type, name, rmiData, description);
		setFile(false);
		setIcon(CliBroIcons.ICON_DBLOTUS);
		setDescription(description);
		setPath(path);
	}
}
