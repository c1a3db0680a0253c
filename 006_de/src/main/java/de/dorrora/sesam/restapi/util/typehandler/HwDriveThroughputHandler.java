/*
 * Maps a throughput Double to text with a " GB/h" unit: writing rounds to a whole number and
 * appends the unit, and reading strips that unit if present and parses the rest. A written value
 * therefore comes back rounded, e.g. 12.6 is stored as "13 GB/h" and read as 13.0.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class HwDriveThroughputHandler extends BaseTypeHandler<Double> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Double parameter, JdbcType jdbcType)
			throws SQLException {
		// Math.round yields a long here, so the fraction is dropped: 2.5 becomes "3 GB/h".
		ps.setString(i, String.valueOf(Math.round(parameter)) + " GB/h");
	}

	@Override
	public Double getNullableResult(ResultSet rs, String columnName) throws SQLException {
		String res = rs.getString(columnName);		
		return getValue(res);
	}

	@Override
	public Double getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		String res = rs.getString(columnIndex);
		return getValue(res);
	}

	@Override
	public Double getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		String res = cs.getString(columnIndex);
		return getValue(res);
	}

	private Double getValue(String res) {
		// Null column text reads as null without any parsing.
		if (res == null) {
			return null;
		}
		try {
			// Plain numeric text parses, as does a value with the " GB/h" suffix written above.
			// Any other text reads as null rather than throwing.
			String num = res.endsWith(" GB/h") ? res.substring(0, res.length() - " GB/h".length()) : res;
			// Double.parseDouble ignores surrounding whitespace, so "13  GB/h" (two spaces) still
			// reads as 13.0.
			double d = Double.parseDouble(num);
			return d;
		} catch (NumberFormatException nfe) {
			return null;
		}
	}
}
