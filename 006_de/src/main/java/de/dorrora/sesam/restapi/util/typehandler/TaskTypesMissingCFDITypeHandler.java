/*
 * MyBatis type handler that writes a TaskTypesMissingCFDI as its toString text and reads it back
 * with TaskTypesMissingCFDI.fromString. Each of the three read overloads fetches the string in its
 * own way (column name, column index, callable out parameter) and then makes the same call, so
 * toString and fromString must stay inverse.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.TaskTypesMissingCFDI;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores TaskTypesMissingCFDI as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class TaskTypesMissingCFDITypeHandler extends BaseTypeHandler<TaskTypesMissingCFDI> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, TaskTypesMissingCFDI parameter, JdbcType jdbcType)
			throws SQLException {
		// BaseTypeHandler calls this only for non-null parameters and binds nulls on its own.
		ps.setString(i, parameter.toString());
	}

	@Override
	public TaskTypesMissingCFDI getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return TaskTypesMissingCFDI.fromString(rs.getString(columnName));
	}

	@Override
	public TaskTypesMissingCFDI getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return TaskTypesMissingCFDI.fromString(rs.getString(columnIndex));
	}

	@Override
	public TaskTypesMissingCFDI getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return TaskTypesMissingCFDI.fromString(cs.getString(columnIndex));
	}
}
