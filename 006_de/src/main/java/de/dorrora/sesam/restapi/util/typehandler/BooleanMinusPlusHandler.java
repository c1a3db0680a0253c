/*
 * Maps a Boolean property onto a one-character sign column where the minus sign means true,
 * funnelling all three read paths through toBoolean.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Written as "-" for true and "+" for false. Reads "-" as true, everything else, NULL included,
 * as false.
 */
public class BooleanMinusPlusHandler extends BaseTypeHandler<Boolean> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Boolean parameter, JdbcType jdbcType)
			throws SQLException {
		// parameter is non-null here, so false yields "+".
		ps.setString(i, Boolean.TRUE.equals(parameter) ? "-" : "+");
	}

	@Override
	public Boolean getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toBoolean(rs.getString(columnName));
	}

	@Override
	public Boolean getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toBoolean(rs.getString(columnIndex));
	}

	@Override
	public Boolean getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toBoolean(cs.getString(columnIndex));
	}

	/**
	 * Never returns null, so callers need no null check on the mapped property.
	 */
	private Boolean toBoolean(String res) {
		if (res == null) {
			return Boolean.FALSE;
		}
		// Trimming lets padded text match: " - " gives true, while "+", "" or "x" give false.
		return res.trim().equals("-");
	}
}
