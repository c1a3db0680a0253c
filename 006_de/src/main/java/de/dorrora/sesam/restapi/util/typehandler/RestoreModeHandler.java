/*
 * Connects RestoreMode to a text column for MyBatis. Writes bind toString(). Every read overload
 * (column name, column index, callable out parameter) passes the raw getString result straight to
 * fromString, which must accept toString's output for values to round-trip.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.RestoreMode;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores RestoreMode as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class RestoreModeHandler extends BaseTypeHandler<RestoreMode> {

	/**
	 * BaseTypeHandler binds a null parameter with setNull itself, so parameter is always non-null
	 * here.
	 */
	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, RestoreMode parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public RestoreMode getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return RestoreMode.fromString(rs.getString(columnName));
	}

	@Override
	public RestoreMode getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return RestoreMode.fromString(rs.getString(columnIndex));
	}

	@Override
	public RestoreMode getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return RestoreMode.fromString(cs.getString(columnIndex));
	}
}
