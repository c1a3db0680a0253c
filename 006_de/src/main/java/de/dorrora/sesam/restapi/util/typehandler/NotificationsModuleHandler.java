/*
 * Connects NotificationsModule to a text column for MyBatis. Writes bind toString(). The three
 * read overloads (by column name, by index, from a callable out parameter) pass getString output
 * straight to fromString, which must accept toString's output for stored values to round-trip.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.NotificationsModule;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores NotificationsModule as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class NotificationsModuleHandler extends BaseTypeHandler<NotificationsModule> {

	/**
	 * Only non-null values get here, since BaseTypeHandler binds a null parameter with setNull
	 * before delegating.
	 */
	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, NotificationsModule parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public NotificationsModule getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return NotificationsModule.fromString(rs.getString(columnName));
	}

	@Override
	public NotificationsModule getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return NotificationsModule.fromString(rs.getString(columnIndex));
	}

	@Override
	public NotificationsModule getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return NotificationsModule.fromString(cs.getString(columnIndex));
	}
}
