/*
 * Maps DatastoreCalculation properties onto a text column; writes bind toString and the three read
 * overloads each pass the raw column string to DatastoreCalculation.fromString.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.DatastoreCalculation;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores DatastoreCalculation as its string form and reads it back through fromString, which also decides
 * what a NULL column becomes.
 */
public class DatastoreCalculationHandler extends BaseTypeHandler<DatastoreCalculation> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, DatastoreCalculation parameter, JdbcType jdbcType)
			throws SQLException {
		// Here parameter is non-null, because BaseTypeHandler binds SQL NULL for null values
		// itself.
		ps.setString(i, parameter.toString());
	}

	@Override
	public DatastoreCalculation getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// The column text goes over untrimmed, and a NULL column arrives as a null String.
		return DatastoreCalculation.fromString(rs.getString(columnName));
	}

	@Override
	public DatastoreCalculation getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return DatastoreCalculation.fromString(rs.getString(columnIndex));
	}

	@Override
	public DatastoreCalculation getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		// Stored-procedure OUT parameters get the same conversion as result-set columns.
		return DatastoreCalculation.fromString(cs.getString(columnIndex));
	}
}
