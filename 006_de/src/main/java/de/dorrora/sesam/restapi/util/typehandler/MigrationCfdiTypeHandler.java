/*
 * Connects MigrationCfdiType to a text column for MyBatis. Writes bind toString(). All three read
 * overloads route the getString text through toMigrationCfdiType, which screens out null before
 * delegating to fromString.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.MigrationCfdiType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores MigrationCfdiType as its string form and parses it back from that text. NULL reads as null.
 */
public class MigrationCfdiTypeHandler extends BaseTypeHandler<MigrationCfdiType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, MigrationCfdiType parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public MigrationCfdiType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toMigrationCfdiType(rs.getString(columnName));
	}

	@Override
	public MigrationCfdiType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toMigrationCfdiType(rs.getString(columnIndex));
	}

	@Override
	public MigrationCfdiType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toMigrationCfdiType(cs.getString(columnIndex));
	}

	/**
	 * Because of this check, fromString never receives null from this handler. A NULL column
	 * therefore maps to null whatever fromString would do with a null argument, and any non-null
	 * text is passed on untouched.
	 */
	private MigrationCfdiType toMigrationCfdiType(String res) {
		if (res == null) {
			return null;
		}
		return MigrationCfdiType.fromString(res);
	}
}
