/*
 * Registers which Schedules properties appear as displayable entries, and with which keys and
 * formatters. One shared instance is created at class initialization, and its constructor lists
 * the fields through addField. The static getProperties passes a data access and a schedule to
 * that instance's generatePropertyList.
 */
package de.dorrora.sesam.gui.common.info.model;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;
import de.dorrora.sesam.model.Schedules;
import de.dorrora.sesam.model.formatter.FieldFormatter;

import java.util.ArrayList;

public class SchedulesInfo  extends BaseInfo<Schedules> {
	
	
	private static SchedulesInfo info =  new SchedulesInfo();

	/**
	 * Instantiates a new schedules info.
	 */
	public SchedulesInfo() {

		super("SCHEDULE", Schedules.class);
		
		addField("name");
		addField("cycFlag", "CYC_FLAG", null);
		addField("absFlag", "ABS_FLAG", null);
		addField("exec");
		addField("pCount", "P_COUNT", null);
		addField("pBase", "P_BASE", null);
		addField("pSubCount", "P_SUB_COUNT", null);
		addField("pSubBase", "P_SUB_BASE", null);
		// The seven weekday flags pass no upper-case key and share the WEEKDAY third key.
		addField("mo", null, "WEEKDAY");
		addField("tu", null, "WEEKDAY");
		addField("we", null, "WEEKDAY");
		addField("th", null, "WEEKDAY");
		addField("fr", null, "WEEKDAY");
		addField("sa", null, "WEEKDAY");
		addField("su", null, "WEEKDAY");
		addField("dayOfMth", "DAY_OF_MTH", "TIME");
		addField("mthOfYea", "MTH_OF_YEA", "TIME");
		addField("wkOfMth", "WK_OF_MTH", "TIME");
		addField("dayOfWk", "DAY_OF_WK", "TIME");

		addField("startDate", "START_DATE", "TIME");
		addField("endDate", "END_DATE", "TIME");

		// Only these three values carry a TIME formatter; startDate, endDate, lifeTime and
		// dayOffset share the TIME third key but are registered without a formatter.
		addField("startTime", "START_TIME", "TIME", false, new FieldFormatter(FieldFormatter.FieldFormatterType.TIME));
		addField("endTime", "END_TIME", "TIME", false, new FieldFormatter(FieldFormatter.FieldFormatterType.TIME));
		addField("duration", "DURATION", "TIME", false, new FieldFormatter(FieldFormatter.FieldFormatterType.TIME));

		addField("lifeTime", "LIFE_TIME", "TIME");
		addField("dayOffset", "DAY_OFFSET", "TIME");
		addField("sepcomment");
		// This key contains a dot, unlike the other keys in this list.
		addField("calendarUuid", "CALENDAR.UUID", null);
		addField("usercomment", "COMMENT", "INFO");
	}
	

	public static ArrayList<MapBasedProperty> getProperties(RMIDataAccess dataAccess, Schedules obj) {
		return info.generatePropertyList(dataAccess, obj);
	}
}
