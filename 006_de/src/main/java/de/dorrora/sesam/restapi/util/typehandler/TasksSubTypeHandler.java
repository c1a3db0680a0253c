/*
 * MyBatis type handler that writes a TasksSubType as toString text and reads it back through
 * TasksSubType.fromString. The column-name, column-index and callable out-parameter reads differ
 * only in where they get the string, so the write and read forms must stay inverse.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.TasksSubType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores TasksSubType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class TasksSubTypeHandler extends BaseTypeHandler<TasksSubType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, TasksSubType parameter, JdbcType jdbcType)
			throws SQLException {
		// Only non-null values get here; BaseTypeHandler binds nulls itself.
		ps.setString(i, parameter.toString());
	}

	@Override
	public TasksSubType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return TasksSubType.fromString(rs.getString(columnName));
	}

	@Override
	public TasksSubType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return TasksSubType.fromString(rs.getString(columnIndex));
	}

	@Override
	public TasksSubType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return TasksSubType.fromString(cs.getString(columnIndex));
	}
}
