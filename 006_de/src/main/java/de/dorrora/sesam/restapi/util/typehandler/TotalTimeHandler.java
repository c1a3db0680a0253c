/*
 * MyBatis type handler that stores a Long number of minutes as text through DateUtils and reads it
 * back through HumanDate. All three read overloads share one private converter that screens out
 * blank text before parsing.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.lang3.StringUtils;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * A number of minutes stored as "h:mm" text (hours not wrapped at 24, e.g. 1500 is "25:00").
 * Blank reads as null.
 */
public class TotalTimeHandler extends BaseTypeHandler<Long> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Long parameter, JdbcType jdbcType)
			throws SQLException {
		// BaseTypeHandler only passes non-null values, so the Long unboxes here without a null
		// check.
		ps.setString(i, DateUtils.minutesToTimeNoSecondsStr(parameter));
	}

	@Override
	public Long getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toLong(rs.getString(columnName));
	}

	@Override
	public Long getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toLong(rs.getString(columnIndex));
	}

	@Override
	public Long getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toLong(cs.getString(columnIndex));
	}

	private Long toLong(String res) {
		// isBlank is true for null, empty and whitespace-only text, so all three read as null and
		// never reach the parser.
		if (StringUtils.isBlank(res)) {
			return null;
		}
		// Surrounding whitespace is removed first, so a cell holding " 1:30 " is parsed as "1:30",
		// which stands for 90 minutes.
		return HumanDate.timeNoSecondsStrToMinutes(res.trim());
	}
}
