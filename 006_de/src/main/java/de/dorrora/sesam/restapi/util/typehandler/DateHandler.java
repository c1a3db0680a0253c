/*
 * Converts java.util.Date properties to and from a text column, formatting writes with DateUtils
 * and parsing every read with HumanDate. The two must agree on the format, or dates written here
 * will not read back.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores a Date as table format text ("yyyy-MM-dd HH:mm:ss") and parses it back with HumanDate.
 * NULL or unparsable text reads as null.
 */
public class DateHandler extends BaseTypeHandler<Date> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, Date parameter, JdbcType jdbcType)
			throws SQLException {
		// Only what the table format holds survives a round trip; with whole seconds, 12:00:00.750
		// comes back as 12:00:00.
		ps.setString(i, DateUtils.dateToTableFormatStr(parameter));
	}

	@Override
	public Date getNullableResult(ResultSet rs, String columnName) throws SQLException {
		// Column text goes to HumanDate.toDate as is, null included.
		return HumanDate.toDate(rs.getString(columnName));
	}

	@Override
	public Date getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return HumanDate.toDate(rs.getString(columnIndex));
	}

	@Override
	public Date getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return HumanDate.toDate(cs.getString(columnIndex));
	}
}
