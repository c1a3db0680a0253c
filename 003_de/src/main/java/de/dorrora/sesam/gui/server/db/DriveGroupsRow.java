package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.server.ServersDBConnection;

import java.sql.SQLException;

/**
 * <p>
 * This class represent one row of the "drive_groups" table
 * </p>
 */
public class DriveGroupsRow extends ServerSideRow {

	/**
	 * The table used to manage the drive groups
	 */
	private final static String TABLE_NAME = "drive_groups";

	/**
	 * The info manage by this DB row object
	 */
	private DriveGroup info = new DriveGroup();

	/**
	 * <p>
	 * Constructors
	 * </p>
	 * 
	 * @param dbConnection The given database connection
	 * 
	 */
	public DriveGroupsRow(ServersDBConnection dbConnection) {

		setTableName(TABLE_NAME);

		// make the data container ready
		initRow();
	}

	/**
	 * <p>
	 * Inserts one entry (row) to the table
	 * </p>
	 * 
	 * @return true, if insert was successfull
	 * 
	 * @exception SQLException On error
	 */
	public boolean insertInfo() throws SQLException {

		String columnNames = "(";
		String columnValues = "(";
		Object tmp = null;

		String query = "INSERT INTO " + TABLE_NAME + " ";

		// form the column names and values
		tmp = info.getGrpName();

		// Null and empty values are left out of the column list, because an empty String has hash
		// code 0. The literal text "null" is written as SQL NULL; any other value is quoted and
		// escaped.
		if (tmp != null && tmp.hashCode() != 0) {
			columnNames += "grp_name, ";
			if (tmp.equals("null")) {
				columnValues += "null,";
			} else {
				// Example: grp_name "it's" becomes 'it''s'.
				columnValues += "'" + escapeLiteral(tmp) + "',";
			}
		}

		tmp = info.getSmsFlag();

		if (tmp != null && tmp.hashCode() != 0) {
			columnNames += "sms_flag, ";
			if (tmp.equals("null")) {
				columnValues += "null,";
			} else {
				columnValues += "'" + escapeLiteral(tmp) + "',";
			}
		}

		tmp = info.getRestoreDrive();

		if (tmp != null && tmp.hashCode() != 0) {
			columnNames += "restore_drive, ";
			if (tmp.equals("null")) {
				columnValues += "null,";
			} else {
				columnValues += "'" + escapeLiteral(tmp) + "',";
			}
		}

		tmp = info.getText();

		if (tmp != null && tmp.hashCode() != 0) {
			columnNames += "text, ";
			if (tmp.equals("null")) {
				columnValues += "null,";
			} else {
				columnValues += "'" + escapeLiteral(tmp) + "',";
			}
		}

		tmp = info.getDefaultIName();

		if (tmp != null && tmp.hashCode() != 0) {
			columnNames += "default_i_name, ";
			if (tmp.equals("null")) {
				columnValues += "null,";
			} else {
				columnValues += "'" + escapeLiteral(tmp) + "',";
			}
		}

		// grp_id comes last because only its branch closes both lists with ")". It must therefore
		// be non-empty for the statement to be complete.
		tmp = info.getGrpId();

		if (tmp != null && tmp.hashCode() != 0) {
			columnNames += "grp_id) ";
			if (tmp.equals("null")) {
				columnValues += "null)";
			} else {
				columnValues += "'" + escapeLiteral(tmp) + "')";
			}
		}

		// complete the query
		query += columnNames + " VALUES " + columnValues;

		// doing the query and return the result
		return doExecute(query);
	}

	/**
	 * <p>
	 * Forms the string used in update clause
	 * </p>
	 * 
	 * @return the update string for the info stored
	 */
	private String getUpdateString() {

		// Each set field adds ", col=value", and the leading ", " is cut off at the end. Example:
		// grp_id "3" and grp_name "A" give "grp_id='3', grp_name='A'". At least one field must be
		// non-empty, otherwise substring(2) throws StringIndexOutOfBoundsException.
		String u = "";

		Object tmp = info.getGrpId();

		if (tmp != null && tmp.hashCode() != 0) {
			if (tmp.toString().equals("null")) {
				u += ", grp_id=null";
			} else {
				u += ", grp_id='" + escapeLiteral(tmp) + "'";
			}
		}

		tmp = info.getGrpName();

		if (tmp != null && tmp.hashCode() != 0) {
			if (tmp.toString().equals("null")) {
				u += ", grp_name=null";
			} else {
				u += ", grp_name='" + escapeLiteral(tmp) + "'";
			}
		}

		tmp = info.getSmsFlag();

		if (tmp != null && tmp.hashCode() != 0) {
			if (tmp.toString().equals("null")) {
				u += ", sms_flag=null";
			} else {
				u += ", sms_flag='" + escapeLiteral(tmp) + "'";
			}
		}

		tmp = info.getRestoreDrive();

		if (tmp != null && tmp.hashCode() != 0) {
			if (tmp.toString().equals("null")) {
				u += ", restore_drive=null";
			} else {
				u += ", restore_drive='" + escapeLiteral(tmp) + "'";
			}
		}

		tmp = info.getText();

        if (tmp != null && tmp.hashCode() != 0) {
            if (tmp.toString().equals("null")) {
                u += ", text=null";
            } else {
                u += ", text='" + escapeLiteral(tmp) + "'";
            }
        }

		tmp = info.getDefaultIName();

		if (tmp != null && tmp.hashCode() != 0) {
			if (tmp.toString().equals("null")) {
				u += ", default_i_name=null";
			} else {
				u += ", default_i_name='" + escapeLiteral(tmp) + "'";
			}
		}

		return u.substring(2);
	}

	/**
	 * <p>
	 * Updates one entry in the database
	 * </p>
	 * 
	 * @return true if update succeed
	 * 
	 * @exception SQLException On error
	 */
	public boolean updateInfo() throws SQLException {

		StringBuffer update = new StringBuffer();

		// make the update string
		update.append("UPDATE ");
		update.append(TABLE_NAME);
		update.append(" SET ");
		update.append(getUpdateString());
		// Uses the id the row had when loaded, so a changed grp_id is written onto the old row. A
		// null original id is compared with the text 'null', not with SQL NULL.
		update.append(" WHERE grp_id = '");

		// the previous ID is used in the WHERE clause as the ID has been
		// changed by the user and we need to know the old ID

		if (info.getOriginalGrpId() == null) {
			update.append("null");
		} else {
			update.append(escapeLiteral(info.getOriginalGrpId()));
		}
		update.append("'");

		// doing the query and return the result
		return doExecute(update.toString());
	}

	/**
	 * @param value the value to be put into a quoted SQL string literal
	 * @return the value with embedded single quotes doubled
	 */
	private static String escapeLiteral(Object value) {
		// Only single quotes are changed, each doubled for a quoted SQL string literal, e.g. a'b
		// becomes a''b.
		return value.toString().replace("'", "''");
	}

	/**
	 * @return the info
	 */
	public DriveGroup getInfo() {
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(DriveGroup info) {
		this.info = info;
	}

	/**
	 * @see Object#toString()
	 */
	@Override
	public String toString() {
		return info.toString();
	}

}
