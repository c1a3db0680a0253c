/*
 * MyBatis type handler that binds a TaskTypesProtectionType as its string form and rebuilds it
 * with that type's String constructor. Reads by column name, by column index and from a callable
 * statement's out parameter all go through one private converter, so any change to parsing or null
 * handling only has to be made there.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.TaskTypesProtectionType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores TaskTypesProtectionType as its string form and parses it back from that text. NULL reads as null.
 */
public class TaskTypesProtectionTypeHandler extends BaseTypeHandler<TaskTypesProtectionType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, TaskTypesProtectionType parameter, JdbcType jdbcType)
			throws SQLException {
		// BaseTypeHandler handles null parameters itself, so toString is never called on null
		// here.
		ps.setString(i, parameter.toString());
	}

	@Override
	public TaskTypesProtectionType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toTaskTypesProtectionType(rs.getString(columnName));
	}

	@Override
	public TaskTypesProtectionType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toTaskTypesProtectionType(rs.getString(columnIndex));
	}

	@Override
	public TaskTypesProtectionType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toTaskTypesProtectionType(cs.getString(columnIndex));
	}

	private TaskTypesProtectionType toTaskTypesProtectionType(String res) {
		// getString returns null for SQL NULL; returning null here keeps that value away from the
		// constructor.
		if (res == null) {
			return null;
		}
		return new TaskTypesProtectionType(res);
	}
}
