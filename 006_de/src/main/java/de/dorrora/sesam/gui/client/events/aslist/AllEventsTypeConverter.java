/*
 * Turns AllEventFlag values into display text for a JIDE converter and supports only that
 * direction. fromString returns null and supportFromString reports false, so the value can be
 * shown but not parsed back.
 */
package de.dorrora.sesam.gui.client.events.aslist;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.GroupMode;

public class AllEventsTypeConverter implements ObjectConverter {

	@Override
	public Object fromString(String arg0, ConverterContext arg1) {
		return null;
	}

	@Override
	public boolean supportFromString(String arg0, ConverterContext arg1) {
		return false;
	}

	@Override
	public boolean supportToString(Object arg0, ConverterContext arg1) {
		return true;
	}

	public static final ConverterContext CONTEXT_TYPE = new ConverterContext("Type");

	@Override
	public String toString(Object elem, ConverterContext arg1) {
		// Any other object, including null, yields null, not text.
		if (elem instanceof AllEventFlag) {
			AllEventFlag val = (AllEventFlag) elem;
			return  getLabel(val);
		}
		return null;
	}
	
	/**
	 * The label is the type label followed by the group label, with one space between them only
	 * when both are present. For example, FULL with ENABLED gives the full-backup label, a space,
	 * then the group label; when type and group are each null or NONE, the result is "".
	 */
	public static String getLabel(AllEventFlag allEventFlag) {
		StringBuilder sb = new StringBuilder();
		if (allEventFlag.getType()!=null && allEventFlag.getType()!=AllEventType.NONE) {
			sb.append(AllEventTypeString.getTypeString(allEventFlag.getType()));
		}
		if (allEventFlag.getGroupMode()!=null && allEventFlag.getGroupMode()!=GroupMode.NONE) {
			if (sb.length()>0) sb.append(" ");
			sb.append(AllEventTypeString.getGroupString(allEventFlag.getGroupMode()));
		}
		return sb.toString();
	}

}
