/*
 * MyBatis type handler for TaskSts columns: toString is bound with setString, and reads hand the
 * column text to TaskSts.fromString. The read by name, by index and from a callable out parameter
 * all take that path, so the two string forms must match.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.TaskSts;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores TaskSts as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class TaskStsHandler extends BaseTypeHandler<TaskSts> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, TaskSts parameter, JdbcType jdbcType)
			throws SQLException {
		// BaseTypeHandler takes care of null parameters, so only real values reach this line.
		ps.setString(i, parameter.toString());
	}

	@Override
	public TaskSts getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return TaskSts.fromString(rs.getString(columnName));
	}

	@Override
	public TaskSts getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return TaskSts.fromString(rs.getString(columnIndex));
	}

	@Override
	public TaskSts getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return TaskSts.fromString(cs.getString(columnIndex));
	}
}
