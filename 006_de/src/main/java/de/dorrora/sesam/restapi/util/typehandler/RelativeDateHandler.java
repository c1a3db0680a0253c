/*
 * Stores a RelativeDate in one text column, either as a whole number (the relative form) or as a
 * date string (the absolute form). Writing picks the form from isAbsoluteDate(); reading tries a
 * number first and falls back to HumanDate.toDate for any text that does not parse as a long. The
 * three read overloads repeat the same steps and differ only in where the text comes from.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.type.RelativeDate;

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
		// Absolute dates are formatted with DateUtils.dateToTableFormatStr; otherwise the relative
		// number is written as decimal text, so 7 becomes "7".
		if (parameter.isAbsoluteDate()) {
			ps.setString(i, DateUtils.dateToTableFormatStr(parameter.getAbsolute()));
		} else {
			ps.setString(i, String.valueOf(parameter.getRelative()));
		}
	}

	@Override
	public RelativeDate getNullableResult(ResultSet rs, String columnName) throws SQLException {
		String res = rs.getString(columnName);
		// Null text reads as null; a RelativeDate is built only for non-null text.
		if(res == null) {
			return null;
		}
		RelativeDate rd = new RelativeDate();
		// Long.parseLong accepts only an optional sign and digits, so "-3" is read as relative,
		// while "3.0", " 3" or a formatted date throw and are read as absolute.
		try {
			rd.setRelative(Long.parseLong(res));
		} catch (NumberFormatException nfe) {
			rd.setAbsolute(HumanDate.toDate(res));
		}
		return rd;
	}

	@Override
	public RelativeDate getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		// Same steps as the column-name overload, read by index.
		String res = rs.getString(columnIndex);		
		if(res == null) {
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
		// Same steps again, reading an output parameter of a callable statement.
		String res = cs.getString(columnIndex);
		if(res == null) {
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
