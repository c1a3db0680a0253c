/*
 * Stores LoaderCheckLbl in a text column: the write path uses toString and every read path passes
 * the column text to LoaderCheckLbl.fromString, so both sides must agree on the text form.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.LoaderCheckLbl;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores LoaderCheckLbl as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class LoaderCheckLblHandler extends BaseTypeHandler<LoaderCheckLbl> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, LoaderCheckLbl parameter, JdbcType jdbcType)
			throws SQLException {
		// Null values never reach this method; BaseTypeHandler binds SQL NULL for them.
		ps.setString(i, parameter.toString());
	}

	@Override
	public LoaderCheckLbl getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// Text is forwarded untrimmed, and null for a NULL column.
		return LoaderCheckLbl.fromString(rs.getString(columnName));
	}

	@Override
	public LoaderCheckLbl getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return LoaderCheckLbl.fromString(rs.getString(columnIndex));
	}

	@Override
	public LoaderCheckLbl getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		// Callable OUT parameters use the same conversion.
		return LoaderCheckLbl.fromString(cs.getString(columnIndex));
	}
}
