/*
 * Serializes ExternalGroupsType into a text column and back: toString on the way in,
 * ExternalGroupsType.fromString on the way out for reads by name, by index and from callable
 * statements.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.ExternalGroupsType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores ExternalGroupsType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class ExternalGroupsTypeHandler extends BaseTypeHandler<ExternalGroupsType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, ExternalGroupsType parameter, JdbcType jdbcType)
			throws SQLException {
		// Reached only with a non-null value; BaseTypeHandler writes SQL NULL for nulls.
		ps.setString(i, parameter.toString());
	}

	@Override
	public ExternalGroupsType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// The text goes to fromString untouched, so the read only restores values whose toString
		// form fromString recognizes.
		return ExternalGroupsType.fromString(rs.getString(columnName));
	}

	@Override
	public ExternalGroupsType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return ExternalGroupsType.fromString(rs.getString(columnIndex));
	}

	@Override
	public ExternalGroupsType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return ExternalGroupsType.fromString(cs.getString(columnIndex));
	}
}
