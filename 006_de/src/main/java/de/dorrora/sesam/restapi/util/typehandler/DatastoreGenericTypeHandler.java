/*
 * Lets MyBatis mappers store DatastoreGenericType as text: binding uses toString, and reading by
 * column name, by column index or from a callable statement all end in
 * DatastoreGenericType.fromString.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.DatastoreGenericType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores DatastoreGenericType as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class DatastoreGenericTypeHandler extends BaseTypeHandler<DatastoreGenericType> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, DatastoreGenericType parameter, JdbcType jdbcType)
			throws SQLException {
		// BaseTypeHandler only calls this for non-null values; nulls are bound as SQL NULL there.
		ps.setString(i, parameter.toString());
	}

	@Override
	public DatastoreGenericType getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// Raw text, null for a NULL column, is passed unchanged; mapping unknown text is left to
		// fromString.
		return DatastoreGenericType.fromString(rs.getString(columnName));
	}

	@Override
	public DatastoreGenericType getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return DatastoreGenericType.fromString(rs.getString(columnIndex));
	}

	@Override
	public DatastoreGenericType getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return DatastoreGenericType.fromString(cs.getString(columnIndex));
	}
}
