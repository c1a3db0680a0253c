/*
 * Connects NotificationsObjectType to a text column for MyBatis. Writes bind toString(). All three
 * read overloads forward the unmodified getString text to fromString, so the write and read
 * conversions must stay inverse for rows written through this handler to read back as the same
 * value.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.NotificationsObjectType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores NotificationsObjectType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class NotificationsObjectTypeHandler extends BaseTypeHandler<NotificationsObjectType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, NotificationsObjectType parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	/**
	 * No null check or trimming happens before fromString, so a NULL column arrives there as null
	 * and fromString decides the result.
	 */
	@Override
	public NotificationsObjectType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return NotificationsObjectType.fromString(rs.getString(columnName));
	}

	@Override
	public NotificationsObjectType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return NotificationsObjectType.fromString(rs.getString(columnIndex));
	}

	@Override
	public NotificationsObjectType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return NotificationsObjectType.fromString(cs.getString(columnIndex));
	}
}
