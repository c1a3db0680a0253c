/*
 * Maps EventFlag to a text column; writes use toString and all three read overloads share
 * toEventFlag, which constructs an EventFlag from the column text.
 */
package de.dorrora.sesam.restapi.util.typehandler;

import de.dorrora.sesam.model.type.EventFlag;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;

/**
 * Stores EventFlag as its string form and parses it back from that text. NULL reads as null.
 */
public class EventHandler extends BaseTypeHandler<EventFlag> {

	@Override
	public void setNonNullParameter(PreparedStatement ps, int i, EventFlag parameter, JdbcType jdbcType)
			throws SQLException {
		// Whatever this text is, reading hands it back to the EventFlag constructor, so the two
		// forms must match.
		ps.setString(i, parameter.toString());
	}

	@Override
	public EventFlag getNullableResult(ResultSet rs, String columnName) throws SQLException {
		return toEventFlag(rs.getString(columnName));
	}

	@Override
	public EventFlag getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
		return toEventFlag(rs.getString(columnIndex));
	}

	@Override
	public EventFlag getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
		return toEventFlag(cs.getString(columnIndex));
	}

	private EventFlag toEventFlag(String res) {
		if (res == null) {
			return null;
		}
		// Text is not trimmed and "" is not treated as null before construction.
		return new EventFlag(res);
	}
}
