package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.SesamIconsFactory;

public class DbExch2003DatabaseRow extends ParentRow
{

	/**
	 * Erzeugt eine neue Exchange-2003-Row
	 *
	 * @param name - Name der Datenbank
	 * @param clientPath - Client-Pfad
	 * @param path - Pfad zur Datenbank
	 */
	public DbExch2003DatabaseRow(String name, String type, String clientPath, String path, String rmiData)
	{
		super(type, name);
		_isFile = false;
		_icon = SesamIconsFactory.getImageIcon("/images/exchange.gif");
		setPath(path);
		_rmiData = rmiData;
		// The client path is stored as the module path and is shortened when read.
		_modPath = clientPath;
		_taskType = CliBroStrings.DB_EXCH2003;
	}

	/**
	 * Erzeugt den Client-Pfad fuer Exchange-Databases
	 */
	@Override
	public String getModPath()
	{
		// Cuts at the first dot, so "srv1.corp.lan" becomes "srv1". A value without a dot is
		// returned whole.
		String modPath = super.getModPath();
		int pos = modPath.indexOf(".");
		if (pos > -1)
			modPath = modPath.substring(0, pos);
		return modPath;
	}
}
