/*
 * Provides MyBatis with text conversion for ExcludeType: toString on write, ExcludeType.fromString
 * on each of the three read overloads.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.ExcludeType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores ExcludeType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class ExcludeTypeHandler extends BaseTypeHandler<ExcludeType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, ExcludeType parameter, JdbcType jdbcType)
			throws SQLException {
		// BaseTypeHandler binds nulls itself, so parameter is non-null.
		ps.setString(i, parameter.toString());
	}

	@Override
	public ExcludeType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// Column text is neither trimmed nor checked; null for SQL NULL, it is handed directly to
		// fromString, which defines the outcome for unknown text.
		return ExcludeType.fromString(rs.getString(columnName));
	}

	@Override
	public ExcludeType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return ExcludeType.fromString(rs.getString(columnIndex));
	}

	@Override
	public ExcludeType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		// Callable OUT parameters convert the same way.
		return ExcludeType.fromString(cs.getString(columnIndex));
	}
}
