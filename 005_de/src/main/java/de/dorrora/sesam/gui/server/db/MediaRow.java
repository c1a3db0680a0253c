/*
 * Builds and runs INSERT and UPDATE statements for one row of the media table, using the values
 * held in a Media object. The object lives in the info field. The constructor creates it and
 * setInfo can replace it. insertInfo and getUpdateString read its getters, skip values that are
 * null or hash to zero, write the text "null" as SQL NULL, and quote every other value after esc
 * doubles its single quotes. updateInfo wraps the SET list in an UPDATE that finds the row by the
 * label the object reports as original. Both statements go to doExecute with the object's caller
 * and user, and each result comes back paired with the SQL text.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.Media;
import de.dorrora.sesam.gui.common.info.Markable;
import de.dorrora.sesam.gui.common.info.SesamTable;

import java.sql.Connection;
import java.sql.SQLException;

public class MediaRow extends ServerSideRow {

	private static final String TABLE_NAME = "media";
	
	/**
	 * Declared as SesamTable, but only ever assigned a Media, by the constructor and by setInfo.
	 * Every method casts it back to Media, and to Markable for caller and user.
	 */
	private SesamTable info;
	
	public MediaRow() {
		super();
		info = new Media();
		setTableName(TABLE_NAME);
	}
	
	
	/**
	 * Appends one column name and one value for each qualifying field, in a fixed order from
	 * barcode to label, so the column list and the VALUES list line up position by position.
	 */
	public DataInfo insertInfo(Connection transaction) throws SQLException {
		final String PRAEFIX = "INSERT INTO " + TABLE_NAME + " ";
		String praefixValues = "(";
		String postfixValues = "(";
		Object value = ((Media)info).getBarcode();
		// A null value, or a value whose hash code is 0 (for a String, the empty string), leaves
		// its column out of the statement entirely. The database then fills that column as it does
		// for any omitted column.
		if (value != null && value.hashCode() != 0) {
			praefixValues += "barcode, ";
			// The literal text "null" is written as an unquoted SQL NULL. Any other value is
			// quoted after esc doubles its single quotes, so it's becomes 'it''s'.
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getPool();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "pool, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getId();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "id, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getLocked();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "locked, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getSesamDate();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "sesam_date, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getEol();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "eol, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getDriveNum();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "drive_num, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getInitDrive();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "init_drive, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getSequence();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "sequence, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getMediaType();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "media_type, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getLoader();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "loader, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getSlot();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "slot, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getFilled();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "filled, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getEomState();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "eom_state, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getFirstInit();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "first_init, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getCloseTape();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "close_tape, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getInitFlag();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "init_flag, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getError();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "error, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getErrorDelt();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "error_delt, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getUseCount();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "use_count, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getLocation();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "location, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
       value = ((Media)info).getDuplflag();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "duplflag, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getComment();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "comment, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getReadcheckState();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "readcheck_state, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getReadcheckMsg();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "readcheck_msg, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getUserComment();
		if( value != null && value.hashCode() != 0 ) {
			praefixValues += "user_comment, ";
			if ( value.equals( "null" ) )
				postfixValues += "null,";
			else
				postfixValues += "'" + esc(value) + "',";
		}
		value = ((Media)info).getLabel();
		if( value != null && value.hashCode() != 0 ) {
			// Label is the last column and the only step that closes both lists with a
			// parenthesis, so a complete statement needs the label to be set. Every earlier step
			// leaves a trailing separator for the next one.
			praefixValues += "label) ";
			if ( value.equals( "null" ) )
				postfixValues += "null)";
			else
				postfixValues += "'" + esc(value) + "')";
		}
		// Example: with only barcode B1 and label L1 set, sql is INSERT INTO media (barcode,
		// label)  VALUES ('B1','L1'). It has two spaces before VALUES because the column list
		// already ends in a space.
		String sql = PRAEFIX + praefixValues + " VALUES " + postfixValues;
		// info must also implement Markable, or these casts throw ClassCastException.
		return new DataInfo( doExecute(sql, ((Markable) info).getCaller(), ((Markable) info).getUser()), sql );
	}
	
	/**
	 * Get the SET part of the SQL statement to update the media table.
	 * 
	 * @return This method will return the SQL statement as String
	 */
	public String getUpdateString() {
		// Each qualifying field adds a ", column=value" piece with the same skip and NULL rules as
		// insertInfo. Here the "null" test compares toString(), so a non-String value whose text
		// is "null" also becomes NULL.
		String u = "";
		// Unlike in insertInfo, label comes first and is part of the SET list, so an update can
		// rename the row. updateInfo locates the row by the original label, not by this one.
		Object value = ((Media)info).getLabel();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", label=null";
			else
				u += ", label='" + esc(value) + "'";
		}
		value = ((Media)info).getBarcode();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", barcode=null";
			else
				u += ", barcode='" + esc(value) + "'";
		}
		value = ((Media)info).getPool();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", pool=null";
			else
				u += ", pool='" + esc(value) + "'";
		}
		value = ((Media)info).getId();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", id=null";
			else
				u += ", id='" + esc(value) + "'";
		}
		value = ((Media)info).getLocked();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", locked=null";
			else
				u += ", locked='" + esc(value) + "'";
		}
		value = ((Media)info).getSesamDate();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", sesam_date=null";
			else
				u += ", sesam_date='" + esc(value) + "'";
		}
		value = ((Media)info).getEol();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", eol=null";
			else
				u += ", eol='" + esc(value) + "'";
		}
		value = ((Media)info).getDriveNum();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", drive_num=null";
			else
				u += ", drive_num='" + esc(value) + "'";
		}
		value = ((Media)info).getInitDrive();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", init_drive=null";
			else
				u += ", init_drive='" + esc(value) + "'";
		}
		value = ((Media)info).getSequence();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", sequence=null";
			else
				u += ", sequence='" + esc(value) + "'";
		}
		value = ((Media)info).getMediaType();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", media_type=null";
			else
				u += ", media_type='" + esc(value) + "'";
		}
		value = ((Media)info).getLoader();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", loader=null";
			else
				u += ", loader='" + esc(value) + "'";
		}
		value = ((Media)info).getSlot();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", slot=null";
			else
				u += ", slot='" + esc(value) + "'";
		}
		value = ((Media)info).getFilled();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", filled=null";
			else
				u += ", filled='" + esc(value) + "'";
		}
		value = ((Media)info).getEomState();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", eom_state=null";
			else
				u += ", eom_state='" + esc(value) + "'";
		}
		value = ((Media)info).getFirstInit();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", first_init=null";
			else
				u += ", first_init='" + esc(value) + "'";
		}
		value = ((Media)info).getCloseTape();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", close_tape=null";
			else
				u += ", close_tape='" + esc(value) + "'";
		}
		value = ((Media)info).getInitFlag();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", init_flag=null";
			else
				u += ", init_flag='" + esc(value) + "'";
		}
		value = ((Media)info).getError();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", error=null";
			else
				u += ", error='" + esc(value) + "'";
		}
		value = ((Media)info).getErrorDelt();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", error_delt=null";
			else
				u += ", error_delt='" + esc(value) + "'";
		}
		value = ((Media)info).getUseCount();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", use_count=null";
			else
				u += ", use_count='" + esc(value) + "'";
		}
		value = ((Media)info).getLocation();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", location=null";
			else
				u += ", location='" + esc(value) + "'";
		}
       value = ((Media)info).getDuplflag();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", duplflag=null";
			else
				u += ", duplflag='" + esc(value) + "'";
		}
		value = ((Media)info).getComment();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", comment=null";
			else
				u += ", comment='" + esc(value) + "'";
		}
		value = ((Media)info).getReadcheckState();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", readcheck_state=null";
			else
				u += ", readcheck_state='" + esc(value) + "'";
		}
		value = ((Media)info).getReadcheckMsg();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", readcheck_msg=null";
			else
				u += ", readcheck_msg='" + esc(value) + "'";
		}
		value = ((Media)info).getUserComment();
		if( value != null && value.hashCode() != 0 ) {
			if ( value.toString().equals( "null" ) )
				u += ", user_comment=null";
			else
				u += ", user_comment='" + esc(value) + "'";
		}
		// Drops the leading ", " of the first piece, so ", label='L1', pool='P'" becomes
		// "label='L1', pool='P'". If no field qualifies, u is empty and substring(2) throws
		// StringIndexOutOfBoundsException.
		return u.substring(2);
	}
	
	/**
	 * Update entry in table media. 
	 * 
	 * @return the execution result together with the executed statement
	 * @throws SQLException In case of database error
	 */
	public DataInfo updateInfo(Connection transaction) throws SQLException {
		// Produces UPDATE media SET <pieces> WHERE label = '<original label>'. getUpdateString
		// runs before doExecute, so a row with no qualifying field throws before anything is
		// executed.
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE label = '");
		// The original label goes through the same escaping as the values. A null original becomes
		// the quoted text 'null' through String.valueOf inside esc.
		sql.append(esc(((Media)info).getOriginalLabel()));
		sql.append("'");
		return new DataInfo( doExecute(sql.toString(), ((Markable) info).getCaller(), ((Markable) info).getUser()), sql.toString() );
	}

	/**
	 * String.valueOf turns null into "null" instead of throwing. Then each single quote is doubled
	 * so the value can sit inside a quoted SQL literal.
	 */
	private static String esc(Object data) {
		return String.valueOf(data).replace("'", "''");
	}

	/**
	 * @return the info
	 */
	public SesamTable getInfo() {
		// Returns the held object itself, so changes the caller makes to it show up in the next
		// insert or update.
		return info;
	}

	/**
	 * @param info the info to set
	 */
	public void setInfo(SesamTable info) {
		// The cast throws ClassCastException for any SesamTable that is not a Media, which keeps
		// info always holding a Media.
		this.info = (Media) info;
	}

	@Override
	public String toString() {
		// Delegates to the held row object, so the text depends entirely on its toString.
		return info.toString();
	}
	
}
