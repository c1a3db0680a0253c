/*
 * Maps DatePattern to a text column: writes bind its toString, and the three read overloads share
 * toDatePattern, which builds a new DatePattern from the fetched text.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.DatePattern;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores a DatePattern as its text (user schedules' date_pattern). NULL reads as null.
 */
public class DatePatternHandler extends BaseTypeHandler<DatePattern> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, DatePattern parameter, JdbcType jdbcType)
			throws SQLException {
		// The DatePattern constructor gets back exactly this text on read, so toString and the
		// constructor must agree.
		ps.setString(i, parameter.toString());
	}

	@Override
	public DatePattern getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toDatePattern(rs.getString(columnName));
	}

	@Override
	public DatePattern getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toDatePattern(rs.getString(columnIndex));
	}

	@Override
	public DatePattern getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toDatePattern(cs.getString(columnIndex));
	}

	private DatePattern toDatePattern(String res) {
		if (res == null) {
			return null;
		}
		// No trimming or empty check: any non-null text, even "", is handed to the constructor.
		return new DatePattern(res);
	}
}
