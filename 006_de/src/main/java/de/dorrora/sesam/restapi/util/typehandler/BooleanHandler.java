/*
 * Stores Booleans as the text "1" or "0" and reads several textual spellings back as a Boolean,
 * with all three read overloads applying the same rule.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class BooleanHandler extends BaseTypeHandler<Boolean> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Boolean parameter, JdbcType jdbcType)
			throws SQLException {
		// Anything other than Boolean.TRUE writes "0"; MyBatis passes only non-null values here.
		ps.setString(i, Boolean.TRUE.equals(parameter) ? "1" : "0");
	}

	@Override
	public Boolean getNullableResult(ResultSet rs, String columnName) throws SQLException {
		String res = rs.getString(columnName);
		// A SQL NULL reads as FALSE, never null, so a null column comes back as false.
		if (res == null) {
			return Boolean.FALSE;
		}
		// True only for "1" or text starting with lowercase 'y' or 't': "yes" and "true" give
		// true, but "Y", "TRUE" or " 1" give false, because startsWith is case-sensitive.
		return res.equalsIgnoreCase("1") || res.startsWith("y") || res.startsWith("t");
	}

	@Override
	public Boolean getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		String res = rs.getString(columnIndex);
		if (res == null) {
			return Boolean.FALSE;
		}
		return res.equalsIgnoreCase("1") || res.startsWith("y") || res.startsWith("t");
	}

	@Override
	public Boolean getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		String res = cs.getString(columnIndex);
		if (res == null) {
			return Boolean.FALSE;
		}
		return res.equalsIgnoreCase("1") || res.startsWith("y") || res.startsWith("t");
	}
}
