/*
 * Lets MyBatis bind and read MediaActionType values as text, applying one conversion to result-set
 * columns by name or index and to stored-procedure OUT parameters.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.MediaActionType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores MediaActionType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class MediaActionHandler extends BaseTypeHandler<MediaActionType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, MediaActionType parameter, JdbcType jdbcType)
			throws SQLException {
		// BaseTypeHandler sends null parameters to setNull itself, so parameter is never null when
		// this line runs.
		ps.setString(i, parameter.toString());
	}

	@Override
	public MediaActionType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// JDBC getString returns null for an SQL NULL, so fromString receives null in that case.
		return MediaActionType.fromString(rs.getString(columnName));
	}

	@Override
	public MediaActionType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return MediaActionType.fromString(rs.getString(columnIndex));
	}

	@Override
	public MediaActionType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		// Reads a registered OUT parameter of the callable statement at columnIndex.
		return MediaActionType.fromString(cs.getString(columnIndex));
	}
}
