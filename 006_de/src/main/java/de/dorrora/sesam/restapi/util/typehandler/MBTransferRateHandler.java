/*
 * Maps a Double transfer rate to and from a string column through TransferRateFormatter's
 * MiB-per-hour conversions. Writes call the formatter with the arguments false and 4, and all
 * three read overloads parse with fromStringMiBPerHour.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.formatter.TransferRateFormatter;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class MBTransferRateHandler extends BaseTypeHandler<Double> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Double parameter, JdbcType jdbcType) throws SQLException {
		ps.setString(i, TransferRateFormatter.toMiBPerHour(parameter, false, 4));
	}

	@Override
	public Double getNullableResult(ResultSet rs, String columnName) throws SQLException {
		String res = rs.getString(columnName);
		return TransferRateFormatter.fromStringMiBPerHour(res);
	}

	@Override
	public Double getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		String res =rs.getString(columnIndex);
		return TransferRateFormatter.fromStringMiBPerHour(res);
	}

	@Override
	public Double getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		String res =cs.getString(columnIndex);
		return TransferRateFormatter.fromStringMiBPerHour(res);
	}

}
