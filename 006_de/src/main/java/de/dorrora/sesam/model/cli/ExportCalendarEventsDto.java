/*
 * Carries a calendar export: an output file name, the calendar name and its list of calendar
 * events, all mutable through setters.
 */
package de.dorrora.sesam.model.cli;

import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class ExportCalendarEventsDto extends AbstractSerializableObject {
	private static final long serialVersionUID = 5326638195741524750L;

	private String fileName;

	private String calendarName;

	private List<CalendarEvents> calendarEvents;
}
