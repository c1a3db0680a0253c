/*
 * Builds SQL INSERT and UPDATE statements for the hw_drives table from the values held in one
 * HwDrive object, and hands each statement to the doExecute methods inherited from ServerSideRow.
 * The constructor fixes the table name and starts with a fresh HwDrive. setInfo swaps that object,
 * and insertInfo or updateInfo then read its getters at the time of the call. Both statement
 * builders apply the same per-column rule: a value that is null or whose hashCode is zero is left
 * out, a value matching the text "null" becomes SQL NULL, and anything else is quoted after esc
 * doubles its single quotes. Each call returns a DataInfo holding the HwDrive, the query text and
 * the execution result.
 */
package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.HwDrive;

import java.sql.Connection;
import java.sql.SQLException;

public class HwDrivesRow extends ServerSideRow {
	/**
	 * Used both for setTableName in the constructor and as the target table in the INSERT and
	 * UPDATE text, so the registered table and the statements name the same table.
	 */
	private static final String TABLE_NAME = "hw_drives";

	/** Info to handle data */
	private HwDrive info;

	/**
	 * Creates an new Instance of this class
	 */
	public HwDrivesRow() {
        // Registers the table with ServerSideRow before any statement is built. The new HwDrive is
        // the object the builders read until setInfo replaces it.
        setTableName(TABLE_NAME);
        info = new HwDrive();
	}

	/**
	 * @return the DataInfo object containing all data
	 * @throws SQLException on error
	 */
	public DataInfo insertInfo(Connection transaction) throws SQLException {
		// The column list and the value list are built in parallel, one guarded block per column,
		// so the n-th name lines up with the n-th value. A column left out of one list is left out
		// of the other.
		String sql = "INSERT INTO " + TABLE_NAME + " ";

		// Names are separated by ", " while values use a bare ",", which is why the two
		// trailing-separator patterns used when drive_num is absent differ.
		String nameValueString_Name = "(";
		String nameValueString_Value = "(";

		Object data = info.getDevice();
		// A null value, or one whose hashCode is zero, omits the column entirely, so the statement
		// gives no explicit value for it.
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "device, ";
			// Here equals is called on the value itself, so only a value equal to the string
			// "null" becomes SQL NULL. getUpdateString compares toString() instead.
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				// Every other value is written as a quoted literal whatever its type; for example,
				// a value whose text is 5 becomes '5'.
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		// The remaining blocks repeat the same three-way rule for their own columns. Their order
		// here fixes the column order in the INSERT text.
		data = info.getClientId();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "client_id, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getDriveType();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "drive_type, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getName();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "name, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getLoaderNum();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "loader_num, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getCompress();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "compress, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getSts();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "sts, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getMsg();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "msg, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getOccupy();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "occupy, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getDone();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "done, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getRun();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "run, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getWaiting();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "waiting, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getThroughput();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "throughput, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getGrpId();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "grp_id, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getSmsCnts();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "sms_cnts, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getLabel();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "label, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getTimeout();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "timeout, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getMediaTimeout();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "media_timeout, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getCleanBit();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "clean_bit, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getLoaderDrive();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "loader_drive, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getPath();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "path, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getEjectFlag();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "eject_flag, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getMountCmd();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "mount_cmd, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getUmountCmd();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "umount_cmd, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getOnlineCmd();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "online_cmd, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getLoadCmd();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "load_cmd, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getUnloadCmd();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "unload_cmd, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getEjectCmd();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "eject_cmd, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getDevicePath();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "device_path, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getBlockSize();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "block_size, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getSmsNr();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "sms_nr, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getSegmentSize();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "segment_size, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getDataStore();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "data_store, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		data = info.getAccessMode();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "access_mode, ";
			if(data.equals("null")) {
				nameValueString_Value += "null,";
			} else {
				nameValueString_Value += "'" + esc(data) +"',";
			}
		}
		// drive_num is the last column, so when it is present it closes both lists with a
		// parenthesis instead of a separator.
		data = info.getDriveNum();
		if(data != null && data.hashCode()!=0 ) {
			nameValueString_Name += "drive_num) ";
			if(data.equals("null")) {
				nameValueString_Value += "null)";
			} else {
				nameValueString_Value += "'" + esc(data) +"')";
			}
		} else {
			// When drive_num is skipped, the dangling separator left by the previous column is
			// stripped before closing. For example, with only device="d0" and name="x" set,
			// "(device, name, " becomes "(device, name) " and "('d0','x'," becomes "('d0','x')".
			nameValueString_Name = nameValueString_Name.replaceAll(", $", "") + ") ";
			nameValueString_Value = nameValueString_Value.replaceAll(",$", "") + ")";
		}

		// For that example the text is INSERT INTO hw_drives (device, name)  VALUES ('d0','x'),
		// with the double space coming from the trailing space of the name list.
		sql += nameValueString_Name + " VALUES " + nameValueString_Value;
		String sqlQuery = sql.toString();
		// The DataInfo carries the HwDrive, the statement text and the flag returned by doExecute
		// back to the caller.
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(sqlQuery);
		// A null transaction runs the statement through the three-argument doExecute. Otherwise
		// the supplied Connection is handed to the four-argument overload.
		if (transaction == null) {
			dataInfo.setFlag(doExecute(sqlQuery, info.getCaller(), info.getUser()));
		} else {
			dataInfo.setFlag(doExecute(sqlQuery, info.getCaller(), info.getUser(), transaction));
		}

		return dataInfo;
	}

	/**
	 * @return the SQL Formated UpdateString from the DB_Table
	 */
	private String getUpdateString() {
		// Each column adds a ", col=value" clause with a leading separator, and the substring(2)
		// at the end strips the first one.
		String u = "";
		// drive_num comes first here, unlike in insertInfo where it is last. The order only
		// changes the text, not which columns are set.
		Object data = info.getDriveNum();
		if(data != null && data.hashCode()!=0 ) {
			// toString() is compared, so any value whose text is "null" sets the column to SQL
			// NULL, not only String values.
			if(data.toString().equals("null")) {
				u += ", drive_num=null";
			} else {
				u += ", drive_num='" + esc(data) +"'";
			}
		}
		// The remaining columns follow the same rule as drive_num: skipped when null or hashing to
		// zero, NULL for the text "null", quoted otherwise.
		data = info.getDevice();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", device=null";
			} else {
				u += ", device='" + esc(data) +"'";
			}
		}
		data = info.getClientId();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", client_id=null";
			} else {
				u += ", client_id='" + esc(data) +"'";
			}
		}
		data = info.getDriveType();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", drive_type=null";
			} else {
				u += ", drive_type='" + esc(data) +"'";
			}
		}
		data = info.getName();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", name=null";
			} else {
				u += ", name='" + esc(data) +"'";
			}
		}
		data = info.getLoaderNum();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", loader_num=null";
			} else {
				u += ", loader_num='" + esc(data) +"'";
			}
		}
		data = info.getCompress();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", compress=null";
			} else {
				u += ", compress='" + esc(data) +"'";
			}
		}
		data = info.getSts();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", sts=null";
			} else {
				u += ", sts='" + esc(data) +"'";
			}
		}
		data = info.getMsg();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", msg=null";
			} else {
				u += ", msg='" + esc(data) +"'";
			}
		}
		data = info.getOccupy();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", occupy=null";
			} else {
				u += ", occupy='" + esc(data) +"'";
			}
		}
		data = info.getDone();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", done=null";
			} else {
				u += ", done='" + esc(data) +"'";
			}
		}
		data = info.getRun();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", run=null";
			} else {
				u += ", run='" + esc(data) +"'";
			}
		}
		data = info.getWaiting();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", waiting=null";
			} else {
				u += ", waiting='" + esc(data) +"'";
			}
		}
		data = info.getThroughput();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", throughput=null";
			} else {
				u += ", throughput='" + esc(data) +"'";
			}
		}
		data = info.getGrpId();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", grp_id=null";
			} else {
				u += ", grp_id='" + esc(data) +"'";
			}
		}
		data = info.getSmsCnts();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", sms_cnts=null";
			} else {
				u += ", sms_cnts='" + esc(data) +"'";
			}
		}
		data = info.getLabel();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", label=null";
			} else {
				u += ", label='" + esc(data) +"'";
			}
		}
		data = info.getTimeout();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", timeout=null";
			} else {
				u += ", timeout='" + esc(data) +"'";
			}
		}
		data = info.getMediaTimeout();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", media_timeout=null";
			} else {
				u += ", media_timeout='" + esc(data) +"'";
			}
		}
		data = info.getCleanBit();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", clean_bit=null";
			} else {
				u += ", clean_bit='" + esc(data) +"'";
			}
		}
		data = info.getLoaderDrive();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", loader_drive=null";
			} else {
				u += ", loader_drive='" + esc(data) +"'";
			}
		}
		data = info.getPath();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", path=null";
			} else {
				u += ", path='" + esc(data) +"'";
			}
		}
		data = info.getEjectFlag();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", eject_flag=null";
			} else {
				u += ", eject_flag='" + esc(data) +"'";
			}
		}
		data = info.getMountCmd();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", mount_cmd=null";
			} else {
				u += ", mount_cmd='" + esc(data) +"'";
			}
		}
		data = info.getUmountCmd();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", umount_cmd=null";
			} else {
				u += ", umount_cmd='" + esc(data) +"'";
			}
		}
		data = info.getOnlineCmd();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", online_cmd=null";
			} else {
				u += ", online_cmd='" + esc(data) +"'";
			}
		}
		data = info.getLoadCmd();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", load_cmd=null";
			} else {
				u += ", load_cmd='" + esc(data) +"'";
			}
		}
		data = info.getUnloadCmd();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", unload_cmd=null";
			} else {
				u += ", unload_cmd='" + esc(data) +"'";
			}
		}
		data = info.getEjectCmd();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", eject_cmd=null";
			} else {
				u += ", eject_cmd='" + esc(data) +"'";
			}
		}
		data = info.getDevicePath();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", device_path=null";
			} else {
				u += ", device_path='" + esc(data) +"'";
			}
		}
		data = info.getBlockSize();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", block_size=null";
			} else {
				u += ", block_size='" + esc(data) +"'";
			}
		}
		data = info.getSmsNr();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", sms_nr=null";
			} else {
				u += ", sms_nr='" + esc(data) +"'";
			}
		}
		data = info.getSegmentSize();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", segment_size=null";
			} else {
				u += ", segment_size='" + esc(data) +"'";
			}
		}
		data = info.getDataStore();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", data_store=null";
			} else {
				u += ", data_store='" + esc(data) +"'";
			}
		}
		data = info.getAccessMode();
		if(data != null && data.hashCode()!=0 ) {
			if(data.toString().equals("null")) {
				u += ", access_mode=null";
			} else {
				u += ", access_mode='" + esc(data) +"'";
			}
		}

		// For example, drive_num=3 and name="a" give ", drive_num='3', name='a'", which becomes
		// "drive_num='3', name='a'". At least one column must pass its check. With none, u is
		// empty and substring(2) throws StringIndexOutOfBoundsException.
		return u.substring(2);
	}

	/**
	 * @return the DataInfo object containing all data
	 * @throws SQLException on error
	 */
	public DataInfo updateInfo(Connection transaction) throws SQLException {
		// The SET part comes from getUpdateString, and the row is found by the original drive
		// number. This lets drive_num itself be changed in the same statement.
		StringBuffer sql = new StringBuffer();
		sql.append("UPDATE ");
		sql.append(TABLE_NAME);
		sql.append(" SET ");
		sql.append(getUpdateString());
		sql.append(" WHERE drive_num = '");
		// esc passes the value through String.valueOf, so a null original drive number is matched
		// as the quoted text 'null' rather than SQL NULL.
		sql.append(esc(info.getOriginalDriveNum()));
		sql.append("'");
		String sqlQuery = sql.toString();
		// As in insertInfo, the DataInfo bundles the HwDrive, the UPDATE text and the execution
		// flag.
		DataInfo dataInfo = new DataInfo();
		dataInfo.setData(info);
		dataInfo.addQuery(sqlQuery);

		// Same dispatch as insertInfo: without a Connection the three-argument doExecute is used,
		// otherwise the Connection is passed along.
		if (transaction == null) {
			dataInfo.setFlag(doExecute(sqlQuery, info.getCaller(), info.getUser()));
		} else {
			dataInfo.setFlag(doExecute(sqlQuery, info.getCaller(), info.getUser(), transaction));
		}

		return dataInfo;

	}

	/**
	 * Renders any value with String.valueOf, so null becomes the text null. It then doubles each
	 * single quote so the literal stays inside its surrounding quotes; for example, it's becomes
	 * it''s.
	 */
	private static String esc(Object data) {
		return String.valueOf(data).replace("'", "''");
	}

	/**
	 * @return the info
	 */
	public HwDrive getInfo() {
		// Returns the field itself rather than a copy, so changes the caller makes to it are seen
		// by the next insertInfo or updateInfo.
		return info;
	}

	/**
     * @param info the info to set
     */
    public void setInfo(HwDrive info) {
        // Replaces the object the statement builders read. No null check is made, so after
        // setInfo(null) the builders and toString throw NullPointerException.
        this.info = info;
    }

	@Override
	public String toString() {
		// Delegates to the HwDrive, so a row prints exactly as its data object does.
		return info.toString();
	}
}
