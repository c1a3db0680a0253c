/*
 * Turns a ScheduleType into a display word; any other input gives an empty string.
 */
package de.dorrora.sesam.cli.server.converter;

import de.dorrora.sesam.model.type.ScheduleType;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.WordUtils;

public class CliOutputScheduleTypeConverter implements CliOutputConverter {

	@Override
	public String toString(Object attribute, Object baseobject, final String timezone) {
		if ( !(attribute instanceof ScheduleType) ) {
			return StringUtils.EMPTY;
		}
		// USER is shown as "Calendar"; every other constant is fully capitalized by word, so a
		// constant named ABC_DEF would print as "Abc_def".
		if ( ScheduleType.USER.equals(attribute) ) {
			return "Calendar";
		}
		return WordUtils.capitalizeFully(((ScheduleType) attribute).name());
	}

}
