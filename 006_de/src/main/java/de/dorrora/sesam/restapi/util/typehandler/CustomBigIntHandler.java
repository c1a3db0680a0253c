/*
 * Moves a Long through a text column: it is written as decimal text and read back through
 * getStringResult, which parses the trimmed text.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class CustomBigIntHandler extends BaseTypeHandler<Long> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Long parameter, JdbcType jdbcType) throws SQLException {
		// Sent as text with setString rather than setLong, so 42L becomes "42".
		ps.setString(i, parameter.toString());
	}

	@Override
	public Long getNullableResult(ResultSet rs, String columnName) throws SQLException {
		String res = rs.getString(columnName);
		return getStringResult(res);
	}

	@Override
	public Long getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		String res = rs.getString(columnIndex);
		return getStringResult(res);
	}

	@Override
	public Long getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		String res = cs.getString(columnIndex);
		return getStringResult(res);
	}

	/**
	 * Null, blank, or the word "null" in any case and with any padding (e.g. " NULL ") reads as
	 * null, while " 17 " reads as 17.
	 */
	private Long getStringResult(String res) {
		if (res == null || res.trim().isEmpty() || res.trim().equalsIgnoreCase("null")) {
			return null;
		}
		// The trimmed value is parsed here, so non-numeric text throws
		// NumberFormatException.
		return Long.valueOf(res.trim());
	}

}
