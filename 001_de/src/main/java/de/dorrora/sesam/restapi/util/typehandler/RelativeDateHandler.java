/*
 * Stores a RelativeDate for MyBatis in one text column: an absolute date is written through
 * HumanDate.fromDate and a relative one as its long value in decimal. Reading reverses this by
 * trying a long parse first and falling back to HumanDate.toDate, and the three getNullableResult
 * variants differ only in where the string comes from.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.RelativeDate;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

public class RelativeDateHandler extends BaseTypeHandler<RelativeDate> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, RelativeDate parameter, JdbcType jdbcType)
			throws SQLException {
		if (parameter.isAbsolute()) {
			ps.setString(i, HumanDate.fromDate(parameter.getAbsolute()));
		} else {
			ps.setString(i, String.valueOf(parameter.getRelative()));
		}
	}

	@Override
	public RelativeDate getNullableResult(ResultSet rs, String columnName) throws SQLException {
		String res = rs.getString(columnName);
		if (res == null) {
			return null;
		}
		RelativeDate rd = new RelativeDate();
		try {
			// Text such as "30" or "-7" becomes a relative value; anything that is not a plain
			// long, including blank text, is handed to HumanDate.toDate as an absolute date.
			rd.setRelative(Long.parseLong(res));
		} catch (NumberFormatException nfe) {
			rd.setAbsolute(HumanDate.toDate(res));
		}
		return rd;
	}

	@Override
	public RelativeDate getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		String res = rs.getString(columnIndex);
		if (res == null) {
			return null;
		}
		RelativeDate rd = new RelativeDate();
		try {
			rd.setRelative(Long.parseLong(res));
		} catch (NumberFormatException nfe) {
			rd.setAbsolute(HumanDate.toDate(res));
		}
		return rd;
	}

	@Override
	public RelativeDate getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		String res = cs.getString(columnIndex);
		if (res == null) {
			return null;
		}
		RelativeDate rd = new RelativeDate();
		try {
			rd.setRelative(Long.parseLong(res));
		} catch (NumberFormatException nfe) {
			rd.setAbsolute(HumanDate.toDate(res));
		}
		return rd;
	}


}
