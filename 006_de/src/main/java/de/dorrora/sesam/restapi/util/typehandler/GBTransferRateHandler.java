/*
 * Maps a Double transfer rate to and from a string column through TransferRateFormatter's
 * GiB-per-hour conversions: writes format the value, and each read overload parses the column
 * string.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.formatter.TransferRateFormatter;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class GBTransferRateHandler extends BaseTypeHandler<Double> {

	/**
	 * BaseTypeHandler handles null parameters itself, so only non-null rates reach the formatter.
	 */
	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Double parameter, JdbcType jdbcType) throws SQLException {
		ps.setString(i, TransferRateFormatter.toGiBPerHour(parameter, false));
	}

	@Override
	public Double getNullableResult(ResultSet rs, String columnName) throws SQLException {
		String res = rs.getString(columnName);
		return TransferRateFormatter.fromStringGiBPerHour(res);
	}

	@Override
	public Double getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		String res =rs.getString(columnIndex);
		return TransferRateFormatter.fromStringGiBPerHour(res);
	}

	@Override
	public Double getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		String res =cs.getString(columnIndex);
		return TransferRateFormatter.fromStringGiBPerHour(res);
	}

}
