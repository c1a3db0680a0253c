/*
 * Stores a NotificationSeverity as a number: toNum() supplies the value written with setLong, and
 * fromNum() rebuilds the severity from the long read back.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.NotificationSeverity;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class NotificationsSeverityHandler extends BaseTypeHandler<NotificationSeverity> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, NotificationSeverity parameter, JdbcType jdbcType)
			throws SQLException {
		// Written with setLong, so the column receives a numeric parameter rather than text.
		ps.setLong(i, parameter.toNum());
	}

	@Override
	public NotificationSeverity getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// JDBC getLong returns 0 for SQL NULL, so a null column reaches fromNum as 0 instead of
		// producing null here.
		long res = rs.getLong(columnName);
		return NotificationSeverity.fromNum(res);
	}

	@Override
	public NotificationSeverity getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		long res = rs.getLong(columnIndex);
		return NotificationSeverity.fromNum(res);
	}

	@Override
	public NotificationSeverity getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		long res = cs.getLong(columnIndex);		
		return NotificationSeverity.fromNum(res);
	}
}
