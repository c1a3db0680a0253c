/*
 * Keeps sizes as bytes in Java and as whole MiB in the column.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class MediaMibToByteTypeHandler extends BaseTypeHandler<Long> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Long parameter, JdbcType jdbcType)
			throws SQLException {
		// Integer division truncates, so 1500000 bytes is written as 1.
		ps.setLong(i, parameter / 1048576L); // bytes -> MiB
	}

	@Override
	public Long getNullableResult(ResultSet rs, String columnName) throws SQLException {
		String res = rs.getString(columnName);
		return toBytes(res);
	}

	@Override
	public Long getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		String res = rs.getString(columnIndex);
		return toBytes(res);
	}

	@Override
	public Long getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		String res = cs.getString(columnIndex);
		return toBytes(res);
	}

	/**
	 * A column value of "3" gives 3145728 bytes. Null, or text that parseLong rejects (including
	 * padded " 3"), gives null.
	 */
	private Long toBytes(String value) {
		Long bytes = null;
		if (null != value) {
			try {
				bytes = Long.parseLong(value);
				bytes *= 1048576L;
			} catch (NumberFormatException e) {
				// not a number, result stays null
			}
		}
		return bytes;
	}
}
