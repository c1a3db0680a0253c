/*
 * Converts BackupSubType properties to and from text for MyBatis mappers; writing uses toString
 * and every read overload hands the column string to BackupSubType.fromString, so the text
 * toString produces must be text fromString accepts for values to read back.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.BackupSubType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores BackupSubType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class BackupSubTypeHandler extends BaseTypeHandler<BackupSubType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, BackupSubType parameter, JdbcType jdbcType)
			throws SQLException {
		// No null check is needed: BaseTypeHandler routes null parameters to setNull before
		// calling this method.
		ps.setString(i, parameter.toString());
	}

	@Override
	public BackupSubType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return BackupSubType.fromString(rs.getString(columnName));
	}

	@Override
	public BackupSubType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		// Index-based read, same conversion as the name-based one.
		return BackupSubType.fromString(rs.getString(columnIndex));
	}

	@Override
	public BackupSubType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return BackupSubType.fromString(cs.getString(columnIndex));
	}
}
