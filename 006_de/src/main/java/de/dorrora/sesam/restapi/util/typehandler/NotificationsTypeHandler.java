/*
 * Connects NotificationsType to a text column for MyBatis. Writes bind toString(). Each read
 * overload (column name, column index, callable out parameter) passes the raw getString result to
 * fromString, which must keep accepting whatever toString produces for stored rows to read back.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.NotificationsType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores NotificationsType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class NotificationsTypeHandler extends BaseTypeHandler<NotificationsType> {

	/**
	 * BaseTypeHandler handles a null parameter with setNull itself, so parameter is non-null here
	 * and toString is safe to call.
	 */
	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, NotificationsType parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public NotificationsType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return NotificationsType.fromString(rs.getString(columnName));
	}

	@Override
	public NotificationsType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return NotificationsType.fromString(rs.getString(columnIndex));
	}

	@Override
	public NotificationsType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return NotificationsType.fromString(cs.getString(columnIndex));
	}
}
