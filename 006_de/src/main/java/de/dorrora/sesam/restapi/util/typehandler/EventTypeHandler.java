/*
 * Converts EventType values: they are written as their toString() text and read back by handing
 * only the first character of the column to EventType.fromChar.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.EventType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class EventTypeHandler extends BaseTypeHandler<EventType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, EventType parameter, JdbcType jdbcType)
			throws SQLException {
		// MyBatis calls this only with a non-null parameter.
		ps.setString(i, parameter.toString());
	}

	@Override
	public EventType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		String res = rs.getString(columnName);
		// Null or empty text returns null before charAt(0), which would otherwise throw
		// StringIndexOutOfBoundsException on "".
		if (res == null || res.length() == 0) {
			return null;
		}
		// Only the first character counts, so "AB" and "A" map the same, and a leading space is
		// passed to fromChar unchanged.
		return EventType.fromChar(res.charAt(0));
	}

	@Override
	public EventType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		String res = rs.getString(columnIndex);
		if (res == null || res.length() == 0) {
			return null;
		}
		return EventType.fromChar(res.charAt(0));
	}

	@Override
	public EventType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		String res = cs.getString(columnIndex);
		if (res == null || res.length() == 0) {
			return null;
		}
		return EventType.fromChar(res.charAt(0));
	}
}
