/*
 * Converts LoaderContentsObject for MyBatis mappers by binding its toString on write and parsing
 * with LoaderContentsObject.fromString on reads by column name, column index or callable
 * statement.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.LoaderContentsObject;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores LoaderContentsObject as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class LoaderContentsObjectHandler extends BaseTypeHandler<LoaderContentsObject> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, LoaderContentsObject parameter, JdbcType jdbcType)
			throws SQLException {
		// parameter is non-null here; BaseTypeHandler handles the null case with setNull.
		ps.setString(i, parameter.toString());
	}

	@Override
	public LoaderContentsObject getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// fromString receives the raw text, or null for a NULL column, and its result is returned
		// without further checks.
		return LoaderContentsObject.fromString(rs.getString(columnName));
	}

	@Override
	public LoaderContentsObject getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return LoaderContentsObject.fromString(rs.getString(columnIndex));
	}

	@Override
	public LoaderContentsObject getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return LoaderContentsObject.fromString(cs.getString(columnIndex));
	}
}
