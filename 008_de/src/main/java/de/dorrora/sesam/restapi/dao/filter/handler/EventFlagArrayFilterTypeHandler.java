package de.dorrora.sesam.restapi.dao.filter.handler;

import de.dorrora.sesam.model.filter.interfaces.FilterTypeHandler;
import de.dorrora.sesam.model.type.EventFlag;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns event flags into the fdi type strings stored in the column (EventFlag.toString). Null
 * entries are dropped; null or empty input gives null.
 */
public class EventFlagArrayFilterTypeHandler implements FilterTypeHandler<EventFlag[]> {

	@Override
	public Object getValue(EventFlag[] value) {
		if (value == null || value.length == 0) {
			return null;
		}
		List<String> flags = new ArrayList<>(value.length);
		for (EventFlag flag : value) {
			if (flag != null) {
				flags.add(flag.toString());
			}
		}
		return flags.toArray(new String[0]);
	}
}
