/*
 * MyBatis type handler that stores a SuppressFlags as its text and rebuilds it with the
 * SuppressFlags string constructor. The three read overloads differ only in their source (column
 * name, column index, callable out parameter) and share one private converter.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.SuppressFlags;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores SuppressFlags as its string form and parses it back from that text. NULL reads as null.
 */
public class SuppressFlagsHandler extends BaseTypeHandler<SuppressFlags> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, SuppressFlags parameter, JdbcType jdbcType)
			throws SQLException {
		// BaseTypeHandler binds null parameters itself, so the value here is never null.
		ps.setString(i, parameter.toString());
	}

	@Override
	public SuppressFlags getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toSuppressFlags(rs.getString(columnName));
	}

	@Override
	public SuppressFlags getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toSuppressFlags(rs.getString(columnIndex));
	}

	@Override
	public SuppressFlags getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toSuppressFlags(cs.getString(columnIndex));
	}

	private SuppressFlags toSuppressFlags(String res) {
		// SQL NULL reaches this as a null string and is returned as null, never passed to the
		// constructor.
		if (res == null) {
			return null;
		}
		return new SuppressFlags(res);
	}
}
