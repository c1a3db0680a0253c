/*
 * Connects NotificationsAction to a text column for MyBatis. Writes bind toString(). Every read
 * overload hands the raw getString text to fromString, so changing either conversion means keeping
 * fromString able to parse what toString emits, or existing rows stop reading back.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.NotificationsAction;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores NotificationsAction as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class NotificationsActionHandler extends BaseTypeHandler<NotificationsAction> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, NotificationsAction parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	/**
	 * The column text reaches fromString exactly as the driver returns it, with NULL arriving as
	 * null.
	 */
	@Override
	public NotificationsAction getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return NotificationsAction.fromString(rs.getString(columnName));
	}

	@Override
	public NotificationsAction getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return NotificationsAction.fromString(rs.getString(columnIndex));
	}

	@Override
	public NotificationsAction getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return NotificationsAction.fromString(cs.getString(columnIndex));
	}
}
