/*
 * Supplies the localized header labels of the calendar events table, built on the first call and
 * then returned as the same unmodifiable list.
 */
package de.dorrora.sesam.gui.client.calendars;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CalendarEventsTableColumns {

	private static List<String> columnNames;
	
	/**
	 * Indexes into getColumnNames(): 0 is the calendar UUID, 5 the user comment and 6 the event
	 * UUID.
	 */
	public static final int[] colsToHide = new int[] { 0, 5, 6 };
	
	public static List<String> getColumnNames() {
		
		// Labels are resolved on the first call only; later calls return the cached list.
		if (CollectionUtils.isEmpty(columnNames)) {
			columnNames = new ArrayList<>();
			
			columnNames.add(I18n.get("CALENDAR_EVENTS_LABEL_CALENDAR_UUID"));
			columnNames.add(I18n.get("CALENDAR_EVENTS_LABEL_SUMMARY"));
			columnNames.add(I18n.get("CALENDAR_EVENTS_LABEL_DATE_START"));
			columnNames.add(I18n.get("CALENDAR_EVENTS_LABEL_DATE_END"));
			columnNames.add(I18n.get("CALENDAR_EVENTS_LABEL_ACTIVE_FLAG"));
			columnNames.add(I18n.get("CALENDAR_EVENTS_LABEL_USER_COMMENT"));
			columnNames.add(I18n.get("CALENDAR_EVENTS_LABEL_UUID"));
			
			columnNames = Collections.unmodifiableList(columnNames);
		}
		
		return columnNames;
	}
}
