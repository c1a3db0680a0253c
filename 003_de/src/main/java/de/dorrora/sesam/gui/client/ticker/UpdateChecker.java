/*
 * Builds an update-license expiry message for the server selected in the global server combo box
 * and shows it on a scrolling marquee. Each check reads the stored expiry value through that
 * server's connection and turns it into a date. It then counts whole days between that date and
 * the server's current date. startUpdateInfo and wouldLikeToRun repeat the same lookup and the
 * same day ranges, so a message is built in the cases where wouldLikeToRun answers true. A marquee
 * must be supplied through the constructor or setMarquee before startUpdateInfo or stopUpdateInfo
 * is called, because both use the ticker field directly.
 */
package de.dorrora.sesam.gui.client.ticker;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.swing.JMarquee;

import java.awt.Color;
import java.awt.Font;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UpdateChecker {
	/**
	 * Day threshold: a license with more than this many days left produces no message, and
	 * wouldLikeToRun returns false for it.
	 */
	private static final int MAX_UPDATE_TIMEOUT = 30;
	/**
	 * Passed unchanged to the marquee's dispose and idle setters when a message is started.
	 */
	private static final int DISPOSE_TIME = 300000;
	private static final int IDLE_TIME = 30000;

	/**
	 * Stays orange with the no-argument constructor; the marquee constructor replaces it with RGB
	 * (189, 148, 24).
	 */
	private Color 			updateTickerColor	= Color.orange;
	private Font			updateTickerFont	= new Font("Tahoma", Font.BOLD, 11);

	JMarquee ticker;
	public UpdateChecker () {
	}
	public UpdateChecker (JMarquee ticker) {
		setMarquee(ticker);
		updateTickerColor = new Color(189, 148, 24);
	}
	public void setMarquee(JMarquee ticker) {
		this.ticker = ticker;
	}
	/**
	 * Chooses the text from the remaining day count. 0 means expired today, and 1 and 2 to 30
	 * differ only in the singular or plural day word. -1 and below report the negated count as
	 * days since expiry. More than 30 days, a missing value or an exception leaves info empty,
	 * which clears and stops the marquee. Example: 12 days left takes the plural expires-in branch
	 * and shows 12.
	 */
	public void startUpdateInfo () {
		String info	= "";
		String serverName = (String)Globals.getServerCBModel().getSelectedItem();
		LocalDBConns dbConnection = Globals.getConnection(serverName);
		// Null when no value is stored, which skips straight to the empty-message branch.
		String updateKey = getUpdateTimeout(dbConnection);
		if (updateKey != null) {
			String timeStamp = DateUtils.makeTimeStamp(updateKey);
			Date dateOfExpiration = DateUtils.timeStampStrToDate(timeStamp);
			String endDay = DateUtils.dateToDateStr(dateOfExpiration);
			// Any exception from the day count or text building is swallowed here, so info stays
			// empty and the marquee is stopped below.
			try {
				int remainingDays = getUpdateDifference(dateOfExpiration, dbConnection);
				if (remainingDays == 0) {
					info = LocalStrings.getString("UpdateChecker._+++_") +
					LocalStrings.getString("UpdateChecker.Your_update_license_") +
					LocalStrings.getString("UpdateChecker.expired_today") +
					LocalStrings.getString("UpdateChecker._at_") + endDay +
					LocalStrings.getString("UpdateChecker._abgelaufen") +
					LocalStrings.getString("UpdateChecker._+++_");
				}
				else if (remainingDays == 1) {
					info = LocalStrings.getString("UpdateChecker._+++_") +
					LocalStrings.getString("UpdateChecker.Your_update_license_") +
					LocalStrings.getString("UpdateChecker.expires_in_") +
					String.valueOf(remainingDays) +
					LocalStrings.getString("UpdateChecker._day_") +
					LocalStrings.getString("UpdateChecker._at_") + endDay +
					LocalStrings.getString("UpdateChecker._ab") +
					LocalStrings.getString("UpdateChecker._+++_");
				}
				else if (remainingDays <= MAX_UPDATE_TIMEOUT && remainingDays > 0) {
					info = LocalStrings.getString("UpdateChecker._+++_") +
					LocalStrings.getString("UpdateChecker.Your_update_license_") +
					LocalStrings.getString("UpdateChecker.expires_in_") +
					String.valueOf(remainingDays) +
					LocalStrings.getString("UpdateChecker._days_") +
					LocalStrings.getString("UpdateChecker._at_") + endDay +
					LocalStrings.getString("UpdateChecker._ab") +
					LocalStrings.getString("UpdateChecker._+++_");
				}
				else if (remainingDays == -1) {
					info = LocalStrings.getString("UpdateChecker._+++_") +
					LocalStrings.getString("UpdateChecker.Your_update_license_") +
					LocalStrings.getString("UpdateChecker.expired_since_") +
					String.valueOf(-remainingDays) +
					LocalStrings.getString("UpdateChecker._day_") +
					LocalStrings.getString("UpdateChecker._at_") + endDay +
					LocalStrings.getString("UpdateChecker._abgelaufen") +
					LocalStrings.getString("UpdateChecker._+++_");
				}
				else if (remainingDays < 0) {
					info = LocalStrings.getString("UpdateChecker._+++_") +
					LocalStrings.getString("UpdateChecker.Your_update_license_") +
					LocalStrings.getString("UpdateChecker.expired_since_") +
					String.valueOf(-remainingDays) +
					LocalStrings.getString("UpdateChecker._days_") +
					LocalStrings.getString("UpdateChecker._at_") + endDay +
					LocalStrings.getString("UpdateChecker._abgelaufen") +
					LocalStrings.getString("UpdateChecker._+++_");
				}
			}
			catch (Exception e) {
			}
		}
		// The contact line and closing marker are appended once here for every branch, so the
		// branches above end with a marker of their own.
		if (info.length() > 0) {
			info = info + LocalStrings.getString("UpdateChecker.Please_contact_your_software_distributor") +
			LocalStrings.getString("UpdateChecker._+++_");
			ticker.setIdleTime(IDLE_TIME);
			ticker.setDisposeTime(DISPOSE_TIME);
			ticker.setColor(updateTickerColor);
			ticker.setFont(updateTickerFont);
			ticker.setText(info);
			ticker.start();
		}
		else {
			ticker.setText("");
			ticker.stop();
		}
	}


	/**
	 * Both dates are rebuilt as calendars at midnight from their year, month and day fields, so
	 * the time of day drops out. The millisecond difference divided by 86,400,000 gives the day
	 * count, positive before expiry and negative after. Example: expiry on the 20th and server
	 * date on the 17th give 259,200,000 ms, which is 3 days. Errors from the time service call
	 * propagate to the caller.
	 */
	private int getUpdateDifference (Date dateOfExpiration, LocalDBConns dbConnection) throws Exception {
		TimeService	timeService		= new CajoTimeAccess(dbConnection);
		Date today = DateUtils.varStrToDate(timeService.currentDateTime());
		// dateOfExpiration and today are only date w/o time so it doesn't matter if use local or
		// server time
		int yearExp = dateOfExpiration.getYear();
		int monthExp = dateOfExpiration.getMonth();
		int dateExp = dateOfExpiration.getDate();

		Calendar gExp = new GregorianCalendar(yearExp, monthExp, dateExp);
		int year = today.getYear();
		int month = today.getMonth();
		int date = today.getDate();

		Calendar gToday = new GregorianCalendar(year, month, date);
		long diff = gExp.getTimeInMillis()-gToday.getTimeInMillis();
		long days = diff/(1000*60*60*24);
		return (int)days;
	}

	/**
	 * Reads the update_timeout default stored under a fixed user name on the given connection; the
	 * result is null when none exists.
	 */
	private String getUpdateTimeout(LocalDBConns dbConnection) {
		DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
		String key = "update_timeout";
		String userName = "sesam";
		String result = dataAccess.getDefault(key, userName);
		return result;
	}

	/**
	 * Shortens the marquee's dispose and idle times instead of calling stop on it.
	 */
	public void stopUpdateInfo () {
		ticker.setDisposeTime(3);
		ticker.setIdleTime(0);
	}
	/**
	 * Returns true in the same day ranges for which startUpdateInfo builds a message: already
	 * expired, or at most MAX_UPDATE_TIMEOUT days left. A missing value or an exception from the
	 * day count gives false.
	 */
	public boolean wouldLikeToRun () {
		String serverName = (String)Globals.getServerCBModel().getSelectedItem();
		LocalDBConns dbConnection = Globals.getConnection(serverName);
		String updateKey = getUpdateTimeout(dbConnection);
		if (updateKey == null) {
			return  false;
		}
		String timeStamp = DateUtils.makeTimeStamp(updateKey);
		Date dateOfExpiration = DateUtils.timeStampStrToDate(timeStamp);
		try {
			int remainingDays = getUpdateDifference(dateOfExpiration, dbConnection);
			if (remainingDays > MAX_UPDATE_TIMEOUT) {
				return false;
			}
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

}
