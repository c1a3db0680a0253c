/*
 * Connects MinMax to a text column for MyBatis. Writes bind toString(). The three read overloads
 * (by column name, by index, from a callable out parameter) pass the raw getString result to
 * fromString, which must accept toString's output for values to read back.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.MinMax;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores MinMax as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class MinMaxHandler extends BaseTypeHandler<MinMax> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, MinMax parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	/**
	 * The column text is not trimmed or otherwise changed before fromString sees it, and NULL is
	 * passed through as null.
	 */
	@Override
	public MinMax getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return MinMax.fromString(rs.getString(columnName));
	}

	@Override
	public MinMax getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return MinMax.fromString(rs.getString(columnIndex));
	}

	@Override
	public MinMax getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return MinMax.fromString(cs.getString(columnIndex));
	}
}
