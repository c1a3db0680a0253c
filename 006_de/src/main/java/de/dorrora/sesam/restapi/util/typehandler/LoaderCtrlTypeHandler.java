/*
 * Connects LoaderCtrlType to a text column for MyBatis. Writes bind toString(). All three read
 * overloads (by column name, by column index, and from a callable out parameter) pass the
 * getString text unchanged to fromString, so stored rows read back only while fromString accepts
 * what toString produces.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.LoaderCtrlType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores LoaderCtrlType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class LoaderCtrlTypeHandler extends BaseTypeHandler<LoaderCtrlType> {

	/**
	 * This method is only reached for a non-null value, because BaseTypeHandler binds a null
	 * parameter with setNull itself, so toString needs no guard.
	 */
	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, LoaderCtrlType parameter, JdbcType jdbcType)
			throws SQLException {
		ps.setString(i, parameter.toString());
	}

	@Override
	public LoaderCtrlType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return LoaderCtrlType.fromString(rs.getString(columnName));
	}

	@Override
	public LoaderCtrlType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return LoaderCtrlType.fromString(rs.getString(columnIndex));
	}

	@Override
	public LoaderCtrlType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return LoaderCtrlType.fromString(cs.getString(columnIndex));
	}
}
