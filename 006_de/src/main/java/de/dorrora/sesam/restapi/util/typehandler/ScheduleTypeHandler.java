/*
 * MyBatis type handler for ScheduleType columns: writes use setString with the value's toString,
 * and reads pass the column text to ScheduleType.fromString. All three read overloads share that
 * conversion, so toString and fromString must stay inverse for a value to survive a round trip.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.ScheduleType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores ScheduleType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class ScheduleTypeHandler extends BaseTypeHandler<ScheduleType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, ScheduleType parameter, JdbcType jdbcType)
			throws SQLException {
		// BaseTypeHandler handles null parameters itself, so this sees only non-null values.
		ps.setString(i, parameter.toString());
	}

	@Override
	public ScheduleType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// The raw text goes to fromString as is, with no trimming and no null check here.
		return ScheduleType.fromString(rs.getString(columnName));
	}

	@Override
	public ScheduleType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return ScheduleType.fromString(rs.getString(columnIndex));
	}

	@Override
	public ScheduleType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return ScheduleType.fromString(cs.getString(columnIndex));
	}
}
