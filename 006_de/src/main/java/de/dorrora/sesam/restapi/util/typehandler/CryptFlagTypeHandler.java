/*
 * Stores CryptFlagType in a string column for MyBatis; the write side relies on toString and every
 * read side on CryptFlagType.fromString, so the two must produce and accept the same text.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.CryptFlagType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores CryptFlagType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class CryptFlagTypeHandler extends BaseTypeHandler<CryptFlagType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, CryptFlagType parameter, JdbcType jdbcType)
			throws SQLException {
		// A null flag is bound as SQL NULL by BaseTypeHandler and never reaches this line.
		ps.setString(i, parameter.toString());
	}

	@Override
	public CryptFlagType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return CryptFlagType.fromString(rs.getString(columnName));
	}

	@Override
	public CryptFlagType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		// Read by column position; conversion matches the by-name overload.
		return CryptFlagType.fromString(rs.getString(columnIndex));
	}

	@Override
	public CryptFlagType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return CryptFlagType.fromString(cs.getString(columnIndex));
	}
}
