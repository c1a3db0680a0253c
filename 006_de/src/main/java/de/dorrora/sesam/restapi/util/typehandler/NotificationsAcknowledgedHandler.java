/*
 * Connects NotificationsAcknowledged to a text column for MyBatis. Writes bind toString(). All
 * three read overloads (column name, column index, callable out parameter) forward the getString
 * result unchanged to fromString, so the stored form reads back only while fromString accepts what
 * toString writes.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.NotificationsAcknowledged;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores NotificationsAcknowledged as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class NotificationsAcknowledgedHandler extends BaseTypeHandler<NotificationsAcknowledged> {

	/**
	 * A null parameter never reaches this method, because BaseTypeHandler binds it with setNull
	 * first, so calling toString directly cannot hit a null reference.
	 */
	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, NotificationsAcknowledged parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public NotificationsAcknowledged getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return NotificationsAcknowledged.fromString(rs.getString(columnName));
	}

	@Override
	public NotificationsAcknowledged getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return NotificationsAcknowledged.fromString(rs.getString(columnIndex));
	}

	@Override
	public NotificationsAcknowledged getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return NotificationsAcknowledged.fromString(cs.getString(columnIndex));
	}
}
