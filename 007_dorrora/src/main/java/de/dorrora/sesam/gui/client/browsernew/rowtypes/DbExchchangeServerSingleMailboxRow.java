package de.dorrora.sesam.gui.client.browsernew.rowtypes;

public class DbExchchangeServerSingleMailboxRow extends ParentRow
{

	private String _clientName = null;
	
	/**
	 * Erzeugt eine neue Single-Mailbox-Row
	 *
	 * @param name - Name der Datenbank
	 * @param clientName - Name des Clients wo die Datenbank liegt
	 * @param path - Pfad zur Datenbank
	 */
	public DbExchchangeServerSingleMailboxRow(String name, String type, String description, String clientName, String path, String rmiData)
	{
		super(type, name);
		_isFile = false;
		_icon = CliBroIcons.ICON_EXCHANGE_SERVER_SINGLE_MAILBOX;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType = CliBroStrings.DB_EXCH_SINGLE_MAILBOX;
		// Going through the setter shortens the constructor's client name in the same way as any
		// later call.
		setClientName(clientName);
	}

	/**
	 * Keeps only the part before the first dot, so "mail01.corp.lan" becomes "mail01". A name
	 * without a dot is kept whole, and a null name throws NullPointerException.
	 */
	public void setClientName(String clientName)
	{
		if (clientName.contains("."))
		{
			int index = clientName.indexOf(".");
			clientName = clientName.substring(0, index);
		}
		_clientName = clientName;	
	}
	
	/**
	 * Erzeugt den Client-Pfad fuer Exchange-Databases
	 */
	@Override
	public String getModPath()
	{
		// The module path is the short client name, not a file system path.
		return _clientName;
	}
}
