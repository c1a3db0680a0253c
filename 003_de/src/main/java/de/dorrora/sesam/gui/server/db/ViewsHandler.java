package de.dorrora.sesam.gui.server.db;

public class ViewsHandler {

	/**
	 * for A SPECIFIC VIEW, change the schedule in all rows that are affected if
	 * that schedule changed - only used for the one schedule that became
	 * changed.
	 * 
	 * @param tablename
	 * @param oldValue
	 * @param newValue
	 * @return boolean that reflects the success of the operation
	 */
	public Boolean updateSchedule(String tablename, String oldValue, String newValue) throws java.sql.SQLException {

		String fieldname;
		fieldname = "schedule";

		return updateField(tablename, fieldname, oldValue, newValue);
	}

	/**
	 * for A SPECIFIC VIEW, change a specific field in all rows that are affected
	 * when that particular field changes it's value
	 * 
	 * @param tablename
	 * @param fieldname
	 * @param oldValue
	 * @param newValue
	 * @return boolean that reflects the success of the operation
	 */
	public Boolean updateField(String tablename, String fieldname, String oldValue, String newValue)
			throws java.sql.SQLException {

		ServerSideRow temprow = new ServerSideRow();
		temprow.setTableName(tablename);

		temprow.addSetCondition(fieldname, newValue);
		temprow.addWhereCondition(fieldname, oldValue);
		return (new Boolean(temprow.updateRow().getFlag()));

	}

	/**
	 * The method responsible for deleting the rows whose key column has the
	 * given value
	 * 
	 * @param tablename
	 * @param keyCol
	 *            name of the key column
	 * @param keyVal
	 *            value of the key column
	 * @return boolean that reflects the success of the operation
	 */
	public Boolean deleteRow(String tablename, String keyCol, String keyVal) throws java.sql.SQLException {

		ServerSideRow temprow = new ServerSideRow();
		temprow.setTableName(tablename);
		temprow.addWhereCondition(keyCol, keyVal);

		return (new Boolean(temprow.deleteRow(null).getFlag()));

	}

	public int getCount(String tableName, String keyCol, String keyVal) throws java.sql.SQLException {

		ServerSideRow aRow = new ServerSideRow();
		aRow.setTableName(tableName);
		if (keyCol != null && keyVal != null)
			aRow.addWhereCondition(keyCol, keyVal);
		return aRow.getRowCount();

	}

	/**
	 * The method responsible for deleting the rows matching both given key
	 * column values
	 * 
	 * @param tablename
	 * @param keyCol1
	 *            name of the 1st key column
	 * @param keyVal1
	 *            value for 1st key column
	 * @param keyCol2
	 *            name of the 2nd key column
	 * @param keyVal2
	 *            value for 2nd key column
	 * @return boolean that reflects the success of the operation
	 */
	public Boolean deleteRow(String tablename, String keyCol1, String keyVal1, String keyCol2, String keyVal2)
			throws java.sql.SQLException {

		ServerSideRow temprow = new ServerSideRow();
		temprow.setTableName(tablename);
		temprow.addWhereCondition(keyCol1, keyVal1);
		temprow.addWhereCondition(keyCol2, keyVal2);

		return (new Boolean(temprow.deleteRow(null).getFlag()));

	}

	/**
	 * The method responsible for deleting on a per-row basis the specified rows
	 * basing on a set of two conditions
	 * 
	 * @param tablename
	 * @param colNam1
	 *            name of the 1st key column
	 * @param colVal1
	 *            value for 1st key column
	 * @param colOp1
	 *            operator of the 1st condition
	 * @param colNam2
	 *            name of the 2nd key column
	 * @param colVal2
	 *            value for 2nd key column
	 * @param colOp2
	 *            operator of the 2nd condition
	 * @return boolean that reflects the success of the operation
	 */
	public Boolean deleteRow(String tablename, String colNam1, String colVal1, String colOp1, String colNam2,
			String colVal2, String colOp2) throws java.sql.SQLException {

		ServerSideRow temprow = new ServerSideRow();
		temprow.setTableName(tablename);
		temprow.addWhereCondition(colNam1, colVal1);
		temprow.addWhereRelation(colNam1, colOp1);
		temprow.addWhereCondition(colNam2, colVal2);
		temprow.addWhereRelation(colNam2, colOp2);

		return (new Boolean(temprow.deleteRow(null).getFlag()));

	}

}
