/*
 * Handles DayOfWeek for MyBatis by binding toString on write and parsing with DayOfWeek.fromString
 * on every read path. The type is the project's own de.dorrora.sesam.model.type.DayOfWeek, not
 * java.time.DayOfWeek.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.DayOfWeek;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores DayOfWeek as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class DayOfWeekHandler extends BaseTypeHandler<DayOfWeek> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, DayOfWeek parameter, JdbcType jdbcType)
			throws SQLException {
		// Always non-null here; null values are bound as SQL NULL by BaseTypeHandler.
		ps.setString(i, parameter.toString());
	}

	@Override
	public DayOfWeek getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// A NULL column reaches fromString as a null String.
		return DayOfWeek.fromString(rs.getString(columnName));
	}

	@Override
	public DayOfWeek getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return DayOfWeek.fromString(rs.getString(columnIndex));
	}

	@Override
	public DayOfWeek getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		// Same for callable-statement OUT parameters.
		return DayOfWeek.fromString(cs.getString(columnIndex));
	}
}
