/*
 * MyBatis type handler for TasksSnapshotFlags: it binds the value's toString through setString and
 * parses the column text with TasksSnapshotFlags.fromString. All three read overloads use that
 * same call, so a value only round-trips while toString output is text fromString accepts.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.TasksSnapshotFlags;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores TasksSnapshotFlags as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class TasksSnapshotFlagsHandler extends BaseTypeHandler<TasksSnapshotFlags> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, TasksSnapshotFlags parameter, JdbcType jdbcType)
			throws SQLException {
		// BaseTypeHandler binds null parameters itself, so only non-null values get here.
		ps.setString(i, parameter.toString());
	}

	@Override
	public TasksSnapshotFlags getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return TasksSnapshotFlags.fromString(rs.getString(columnName));
	}

	@Override
	public TasksSnapshotFlags getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return TasksSnapshotFlags.fromString(rs.getString(columnIndex));
	}

	@Override
	public TasksSnapshotFlags getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return TasksSnapshotFlags.fromString(cs.getString(columnIndex));
	}
}
