/*
 * Supplies the calendar table's column headers and the indices of columns to hide.
 */
package de.dorrora.sesam.gui.client.calendars;

import de.dorrora.sesam.common.text.I18n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CalendarsTableColumns {

	private static List<String> columnNames;
	/**
	 * Index 0 is the UUID header, so the UUID column is hidden.
	 */
	public static int[] 		colsToHide= new int[]{ 0 };
	/**
	 * Get an immutable list of column names
	 * @return the column names. Do not modify this list!
	 */
	public static List<String> getColumnNames() {
		// Built lazily on first call, then wrapped as unmodifiable. The list order defines each
		// column's index.
		if (CollectionUtils.isEmpty(columnNames)) {
			columnNames = new ArrayList<String>();
			columnNames.add(I18n.get("CALENDAR_LABEL_UUID"));
			columnNames.add(I18n.get("CALENDAR_LABEL_NAME"));
			columnNames.add(I18n.get("CALENDAR_LABEL_SUMMARY"));
			columnNames.add(I18n.get("CALENDAR_LABEL_DATE_CREATED"));
			columnNames.add(I18n.get("CALENDAR_LABEL_ACTIVE_FLAG"));
			columnNames.add(I18n.get("CALENDAR_LABEL_USER_COMMENT"));
			columnNames = Collections.unmodifiableList(columnNames);
		}
		return columnNames;
	}
}
