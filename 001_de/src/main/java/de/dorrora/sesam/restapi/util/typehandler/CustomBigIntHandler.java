/*
 * Maps a Long to and from a text column for MyBatis: the value is written as its decimal string
 * and read back by parsing the column text, with null or blank text giving null.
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

	// null or blank database values map to null
	private Long getStringResult(String res) {
		if (res != null && !res.trim().isEmpty()) {
			// Throws NumberFormatException for text that is not a whole number, such as "12.5";
			// the text is not trimmed here, so " 42" also fails even though it passed the blank
			// check.
			return new Long(res);
		}
		return null;
	}


}
