package de.dorrora.sesam.gui.server.db;

import de.dorrora.sesam.gui.common.SQLQueryException;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.db.DataInfo;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.sesam.gui.common.info.SesamTable;
import de.dorrora.sesam.gui.server.ServersDB;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class MediaTypesHandler {

	private SesamLogger sesamLogger = SesamLogger.getInstance();
	private static final String TABLE_NAME = "media_types";

	private static String quoteValue(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Retrieves the contents of the table 'media types' that is an array of
	 * MediaType objects.
	 * 
	 * @return DataInfo
	 * @throws SQLException
	 * 
	 */
	private DataInfo retrieveMediaTypes() throws SQLException {
		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" ORDER BY media_type");
		int traceLevel = 2;

		Vector v = retrieve(query.toString(), traceLevel);

		MediaType[] infos = (MediaType[]) v.toArray(new MediaType[v.size()]);

		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(infos);
		return dataInfo;
	}

	/**
	 * Retrieves a Vector of MediaType objects from the database corresponding
	 * to the SQL query passed as "query".
	 * 
	 * @param query
	 *            String
	 * @return Vector of MediaType objects
	 */
	public Vector retrieve(String query, int traceLevel) throws SQLException {

		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);
		Vector v = new Vector<>();
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			for (; rs.next();) {
				MediaType info = new MediaType();
				info.setMediaType(rs.getString("media_type"));

				info.setOriginalMediaType(info.getMediaType());
				v.add(info);
			}
		} catch (final SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaTypesHandler.retrieve: " + ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}
		return v;
	}

	public DataInfo saveSchedules(SesamTable[] infos) throws SQLException {

		boolean allSuccessful = true;
		DataInfo result = new DataInfo(true);
		for (SesamTable sesamTable : infos) {
			MediaType info = (MediaType) sesamTable;
			DataInfo success = new DataInfo();
			if (info.isDelete()) {
				success= doDelete(info);
				result.addQuery(success.getQuery());
			} else if (info.isInsert()) {
				success = doInsert(info);
				result.addQuery(success.getQuery());
			} else if (info.isUpdate()) {
				success = doUpdate(info);
				result.addQuery(success.getQuery());
			}
			if (!success.getFlag()) {
				allSuccessful = false;
			}
		}
		result.setFlag(allSuccessful);
		return result;
	}

	public DataInfo doDelete(SesamTable info) throws SQLException {
		final MediaTypesRow row = new MediaTypesRow();
		row.addWhereCondition("media_type", ((MediaType) info).getMediaType());
		DataInfo success = row.deleteRow(null);
		return success;
	}

	public DataInfo doInsert(SesamTable info) throws SQLException {

		final MediaTypesRow row = new MediaTypesRow();
		row.setInfo((MediaType) info);
		row.addWhereCondition("media_type", ((MediaType) info).getMediaType());
		if (row.getRowCount() == 0) {
			return row.insertInfo();
		}
		return new DataInfo(false, new String());
	}

	public DataInfo doUpdate(SesamTable info) throws SQLException {

		final MediaTypesRow row = new MediaTypesRow();
		row.setInfo((MediaType) info);
		return row.updateInfo();
	}

	/**
	 * Retrieves the number of records in the media_types table
	 * 
	 * @param unused
	 * @return DataInfo holding the number of records
	 * @throws SQLException
	 */
	public DataInfo retrieveCount(String unused) throws SQLException {

		Connection conn = ServersDB.getInstance().getConnection(false);
		Statement st = ServersDB.getInstance().createStatement(conn, false);

		final String query = "SELECT count(*) FROM " + TABLE_NAME;
		int count = 0;
		ResultSet rs = null;
		try {
			rs = ServersDB.getInstance().executeQuery(st, query, false);
			if (rs.next()) {
				count = rs.getInt(1);
			}
		} catch (final SQLException ex) {
			sesamLogger.warn("DB SQL Exception in MediaTypesHandler.retrieveMediaTypesCount: "
					+ ex.getMessage());
			throw new SQLQueryException(ex, query);
		} finally {
			ServersDB.getInstance().closeConnection(rs, st, conn, query, false);
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query);
		dataInfo.setData(new Integer(count));
		return dataInfo;
	}

	/**
	 * Retrieves the media type name by name from the database.
	 * 
	 * @param mediaTyp
	 * @return DataInfo holding the media type name; NULL if not found
	 * @throws SQLException
	 */
	public DataInfo getMediaTypeFromMediaTypes(String mediaTyp) throws SQLException {

		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE media_type='");
		query.append(quoteValue(mediaTyp));
		query.append("'");

		int traceLevel = 2;

		Vector v = retrieve(query.toString(), traceLevel);

		MediaType info = new MediaType();
		String result;
		if (v.isEmpty())
			result = null;
		else {
			info = (MediaType) v.firstElement();
			result = info.getMediaType();
		}

		DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(result);
		return dataInfo;
	}

	/**
	 * 
	 * Retrieves all objects from the table media_type and extracts all media
	 * types out of it into an array.
	 * 
	 * @return strMediaType Array of media types
	 * @throws SQLException
	 */
	public DataInfo getMediaTypes() throws SQLException {

		final DataInfo dataInfo = retrieveMediaTypes();

		MediaType[] mediaTypes = (MediaType[]) dataInfo.getData();
		Vector vv = new Vector<>();
		for (MediaType mediaType : mediaTypes) {
			vv.add(mediaType.getMediaType());
		}

		String[] infos = (String[]) vv.toArray(new String[vv.size()]);
		dataInfo.setData(infos);

		return dataInfo;
	}

	/**
	 * Retrieves the MediaType that is specified by the given "mediaType".
	 * 
	 * @param mediaType
	 *            locator of desired media type
	 * @return a MediaType object; NULL if no corresponding MediaType object
	 *         exists.
	 * @throws SQLException
	 */
	public DataInfo getMediaType(String mediaType) throws SQLException {

		StringBuffer query = new StringBuffer();
		query.append("SELECT * FROM ");
		query.append(TABLE_NAME);
		query.append(" WHERE media_type = '" + quoteValue(mediaType) + "'");
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);
		MediaType info;
		if (v.isEmpty())
			info = null;
		else
			info = (MediaType) v.firstElement();

		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(info);
		return dataInfo;
	}

	public DataInfo insertMediaType(MediaType mediaType) throws SQLException {
		return doInsert(mediaType);
	}

	/**
	 * Retrieves the corresponding media types of the media pool given as
	 * parameter.
	 * 
	 * @param mediapoolName
	 *            name of the media pool
	 * @return media types
	 * @throws SQLException
	 */
	public DataInfo getMediaTypesByMediaPoolName(String mediapoolName) throws SQLException {
		final String query = "SELECT distinct media_types.media_type FROM "
				+ " media_types, media, media_pools " + "WHERE "
				+ "media_types.media_type = media.media_type AND "
				+ "media.pool = media_pools.name AND " + "media_pools.name = '"
				+ quoteValue(mediapoolName) + "'";
		int traceLevel = 2;
		Vector v = retrieve(query.toString(), traceLevel);

		MediaType[] info;
		if (v.isEmpty())
			info = null;
		else
			info = (MediaType[]) v.toArray(new MediaType[v.size()]);

		final DataInfo dataInfo = new DataInfo();
		dataInfo.addQuery(query.toString());
		dataInfo.setData(info);
		return dataInfo;
	}

}
