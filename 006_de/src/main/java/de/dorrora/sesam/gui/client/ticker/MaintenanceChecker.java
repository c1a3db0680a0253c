/*
 * Builds a localized notice about the update maintenance period of a connected server.
 * getMaintenanceInfo reads the update timeout, turns it into a date and asks getUpdateDifference
 * for the whole days between the server's current date and that date. The day count picks the
 * message: expired, expiring today or expiring within MAX_UPDATE_TIMEOUT days; anything further
 * away, a null timeout or a failure gives an empty string.
 */
package de.dorrora.sesam.gui.client.ticker;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.ConnectionState;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MaintenanceChecker {

	/**
	 * Days ahead of expiry from which the "will expire" notice starts; for example 31 remaining
	 * days gives no message.
	 */
	private static final int MAX_UPDATE_TIMEOUT = 30;

	public String getMaintenanceInfo(final LocalDBConns connection) {
		String info = "";
		if (connection != null && ConnectionState.CONNECTED.equals(connection.getState())) {
			String updateKey = getUpdateTimeout(connection);
			if (updateKey != null) {
				final Date dateOfExpiration = HumanDate.toDate(updateKey);
				final String endDay = DateUtils.dateToDateStr(dateOfExpiration);
				try {
					int remainingDays = getUpdateDifference(dateOfExpiration, connection);
					// 0 gives "today", 1 to 30 give "will expire", negative values give "expired
					// since" with the positive count, for example -5 reports 5 days.
					if (remainingDays == 0) {
						info = I18n.get("UpdateChecker.ExpiresToday", endDay);
					} else if (remainingDays > 0 && remainingDays <= MAX_UPDATE_TIMEOUT) {
						info = I18n.get("UpdateChecker.WillExpire", remainingDays, endDay);
					} else if (remainingDays < 0) {
						info = I18n.get("UpdateChecker.ExpiredSince", -remainingDays, endDay);
					}
				} catch (Exception e) {
				}
			}
			return info;
		}
		return info;
	}

	/**
	 * Returns the number of days between the server's current date and the expiration date.
	 */
	private int getUpdateDifference(final Date dateOfExpiration, final LocalDBConns connection) throws Exception {
		assert connection != null;
	
		// The server's clock is used, not the client's, so the count matches the server's notion
		// of today.
		final Date today = connection.getAccess().currentTime();
		int eyear = dateOfExpiration.getYear();
		int emonth = dateOfExpiration.getMonth();
		int edate = dateOfExpiration.getDate();
		// Building calendars from year, month and day only drops the time of day, so both dates
		// fall on midnight before subtracting.
		Calendar gExpiration = new GregorianCalendar(eyear, emonth, edate);
		int year = today.getYear();
		int month = today.getMonth();
		int date = today.getDate();
		Calendar gToday = new GregorianCalendar(year, month, date);
		long diffMillis = gExpiration.getTimeInMillis() - gToday.getTimeInMillis();
		// Integer division by 86,400,000 ms truncates; 259,200,000 ms gives 3 days.
		long diffDays = diffMillis / (24 * 60 * 60 * 1000);
		return (int) diffDays;
	}

	private String getUpdateTimeout(final LocalDBConns dbConnection) {
		return dbConnection.getSystemSettings().getUpdateTimeout();
	}
}
