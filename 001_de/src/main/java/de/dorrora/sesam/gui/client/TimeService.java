/*
 * Declares a time source: calendars, date-time strings, unique timestamps and day values.
 */
package de.dorrora.sesam.gui.client;

import java.util.GregorianCalendar;

public interface TimeService {
	String isAvailable();
	GregorianCalendar currentGregorianCalendar();
	String currentDateTime();
	String getUniqueTimeStamp();
	String getCurrentGLBVDay();
	String getGLBVYesterday();
}
