/*
 * Maps a Boolean that may be unset to a text column, with all three read paths sharing toBoolean.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Like BooleanHandler ("1"/"0"), but a NULL column reads as null instead of false.
 */
public class BooleanWithNullHandler extends BaseTypeHandler<Boolean> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Boolean parameter, JdbcType jdbcType)
			throws SQLException {
		// Both written values read back as written: "1" to true, "0" to false.
		ps.setString(i, Boolean.TRUE.equals(parameter) ? "1" : "0");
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

	private Boolean toBoolean(String res) {
		if (res == null) {
			return null;
		}
		// Only "1" or text starting with lowercase "y" or "t" is true, so "yes" and "true" read
		// true but "Y", "True" and " 1" read false, as do "0" and "n"; nothing is trimmed.
		return res.equalsIgnoreCase("1") || res.startsWith("y") || res.startsWith("t");
	}
}
