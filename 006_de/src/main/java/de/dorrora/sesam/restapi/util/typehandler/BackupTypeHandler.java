package de.dorrora.sesam.restapi.util.typehandler;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores a backup type as its display name (toString) and reads it back through fromString. The
 * mappers use it on properties of both backup type enums (model.type.BackupType on results,
 * model.core.types.BackupType on tasks and restores); MyBatis hands the property type to the
 * constructor, and reading builds that type.
 */
public class BackupTypeHandler extends BaseTypeHandler<Object> {

	private final Class<?> type;

	public BackupTypeHandler(Class<?> type) {
		this.type = type;
	}

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Object parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public Object getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toBackupType(rs.getString(columnName));
	}

	@Override
	public Object getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toBackupType(rs.getString(columnIndex));
	}

	@Override
	public Object getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toBackupType(cs.getString(columnIndex));
	}

	private Object toBackupType(String res) {
		if (de.dorrora.sesam.model.type.BackupType.class.equals(type)) {
			return de.dorrora.sesam.model.type.BackupType.fromString(res);
		}
		return de.dorrora.sesam.model.core.types.BackupType.fromString(res);
	}
}
