package de.dorrora.sesam.gui.client.browsernew.rowtypes;

/**
 * Directory-like row with the DAG icon and task type. Its module path comes from ParentRow.
 */
public class DbExch2010DagDatabaseRow extends ParentRow
{

	/**
	 * Constructor for DbExch2010DagDatabaseRow.
	 * @param name - Name der Datenbank
	 * @param path - Pfad zur Datenbank
	 */
	public DbExch2010DagDatabaseRow(String name, String type, String description, String path, String rmiData)
	{
		super(type, name);
		_isFile = false;
		_icon = CliBroIcons.ICON_EXCHANGE2010DAG_SERVER;
		_description = description;
		setPath(path);
		_rmiData = rmiData;
		_taskType =  CliBroStrings.DB_EXCH2010DAG;
	}
}
