/*
 * Bridges CommandType and a text column for MyBatis; values are written with toString, and the
 * name, index and callable read paths all parse through CommandType.fromString.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.CommandType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores CommandType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class CommandTypeHandler extends BaseTypeHandler<CommandType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, CommandType parameter, JdbcType jdbcType)
			throws SQLException {
		// parameter cannot be null here because BaseTypeHandler handles null binding before
		// delegating.
		ps.setString(i, parameter.toString());
	}

	@Override
	public CommandType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// Whatever fromString returns for unknown or NULL text is returned to the mapper as is.
		return CommandType.fromString(rs.getString(columnName));
	}

	@Override
	public CommandType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return CommandType.fromString(rs.getString(columnIndex));
	}

	@Override
	public CommandType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return CommandType.fromString(cs.getString(columnIndex));
	}
}
