/*
 * Scales a Double by 1024 between the object and the column: writing divides by 1024 and stores a
 * long, and reading parses the text and multiplies by 1024. A round trip loses the remainder, e.g.
 * 3000.0 is stored as 2 and read back as 2048.0.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class MediaFilledTypeHandler extends BaseTypeHandler<Double> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Double parameter, JdbcType jdbcType) throws SQLException {
		// longValue() truncates toward zero rather than rounding.
		ps.setLong(i, Double.valueOf(parameter / 1024.).longValue());
	}

	@Override
	public Double getNullableResult(ResultSet rs, String columnName) throws SQLException {
		String res = rs.getString(columnName);
		return toBytes(res);
	}

	@Override
	public Double getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		String res = rs.getString(columnIndex);
		return toBytes(res);
	}

	@Override
	public Double getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		String res = cs.getString(columnIndex);
		return toBytes(res);
	}

	/**
	 * Null or non-numeric text gives null; "1.5" gives 1536.0.
	 */
	private Double toBytes(String value) {
		Double d = null;
		if(value != null) {
			try {
				d = Double.parseDouble(value);
				d = d * 1024;
			}catch(NumberFormatException e) {
				// not a number, result stays null
			}
		}
		return d;
	}
}
