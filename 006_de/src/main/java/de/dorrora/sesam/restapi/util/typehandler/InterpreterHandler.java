/*
 * Maps Interpreter values onto a text column for MyBatis, writing toString and rebuilding each
 * read through Interpreter.fromString, whether the value comes by column name, by index or from a
 * callable statement.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.Interpreter;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores Interpreter as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class InterpreterHandler extends BaseTypeHandler<Interpreter> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Interpreter parameter, JdbcType jdbcType)
			throws SQLException {
		// Always non-null here; BaseTypeHandler binds null parameters as SQL NULL.
		ps.setString(i, parameter.toString());
	}

	@Override
	public Interpreter getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// The unmodified column string, null for SQL NULL, decides the result inside fromString.
		return Interpreter.fromString(rs.getString(columnName));
	}

	@Override
	public Interpreter getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return Interpreter.fromString(rs.getString(columnIndex));
	}

	@Override
	public Interpreter getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return Interpreter.fromString(cs.getString(columnIndex));
	}
}
