/*
 * Builds a ticker notice about the update licence expiry. The expiry date comes from the stored
 * default update_timeout for user sesam, and today's date comes from the server's time service.
 * getUpdateInfo picks the database connection, reads the key and turns it into a date.
 * getUpdateDifference then counts the whole days left, and that count selects one of five
 * localized messages or none. An empty string means there is nothing to show.
 */
package de.dorrora.sesam.gui.client.ticker;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TimeService;
import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.client.cajo.CajoTimeAccess;
import de.dorrora.sesam.gui.common.DateUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UpdateChecker {
    /**
     * Upper bound for advance warnings: an expiry more than 30 days ahead yields no notice, while
     * any past expiry always produces one.
     */
    private static final int MAX_UPDATE_TIMEOUT = 30;

    public String getUpdateInfo() {
	String info = "";
	LocalDBConns dbConnection = null;
	// In no-master mode the master connection is queried; otherwise the server currently chosen in
	// the server combo box model is used.
	if (ServerConnectionManager.isNoMasterMode()) {
	    dbConnection = ServerConnectionManager.getMasterConnection();
	}
	else {
	    String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
	    dbConnection = ServerConnectionManager.getConnection(serverName);
	}
	String updateKey = getUpdateTimeout(dbConnection);
	// A null key means no expiry is stored, so the method falls through and returns the empty
	// string.
	if (updateKey != null) {
	    String timeStamp = DateUtils.makeTimeStamp(updateKey);

	    Date dateOfExpiration = DateUtils.timeStampStrToDate(timeStamp);
	    String endDay = DateUtils.dateToDateStr(dateOfExpiration);

	    // Any exception while counting days is swallowed; info then stays empty, so no notice and
	    // no contact hint appear.
	    try {
		int remainingDays = getUpdateDifference(dateOfExpiration, dbConnection);
		// Branch order matters: 0 is expired today, 1 uses the singular day, 2 to 30 the plural,
		// -1 the singular past form, and anything below -1 the plural past form. For example, 12
		// days left gives expires in 12 days, -5 gives expired since 5 days, and 45 matches no
		// branch.
		if (remainingDays == 0) {
		    info = LocalStrings.getString("UpdateChecker._+++_") + LocalStrings.getString("UpdateChecker.Your_update_license_") + LocalStrings.getString("UpdateChecker.expired_today") + LocalStrings.getString("UpdateChecker._at_") + endDay + LocalStrings.getString("UpdateChecker._abgelaufen_") + //$NON-NLS-1$
			    LocalStrings.getString("UpdateChecker._+++_"); //$NON-NLS-1$
		}
		else if (remainingDays == 1)
		    info = LocalStrings.getString("UpdateChecker._+++_") + LocalStrings.getString("UpdateChecker.Your_update_license_") + LocalStrings.getString("UpdateChecker.expires_in_") + String.valueOf(remainingDays) + LocalStrings.getString("UpdateChecker._day_") + LocalStrings.getString("UpdateChecker._at_") + endDay + LocalStrings.getString("UpdateChecker._ab_") + LocalStrings.getString("UpdateChecker._+++_"); //$NON-NLS-1$
		else if (remainingDays <= MAX_UPDATE_TIMEOUT && remainingDays > 0)
		    info = LocalStrings.getString("UpdateChecker._+++_") + LocalStrings.getString("UpdateChecker.Your_update_license_") + LocalStrings.getString("UpdateChecker.expires_in_") + String.valueOf(remainingDays) + LocalStrings.getString("UpdateChecker._days_") + LocalStrings.getString("UpdateChecker._at_") + endDay + LocalStrings.getString("UpdateChecker._ab_") + LocalStrings.getString("UpdateChecker._+++_"); //$NON-NLS-1$
		else if (remainingDays == -1)
		    info = LocalStrings.getString("UpdateChecker._+++_") + LocalStrings.getString("UpdateChecker.Your_update_license_") + LocalStrings.getString("UpdateChecker.expired_since_") + String.valueOf(-remainingDays) + LocalStrings.getString("UpdateChecker._day_") + LocalStrings.getString("UpdateChecker._at_") + endDay + LocalStrings.getString("UpdateChecker._abgelaufen_") + //$NON-NLS-1$
			    LocalStrings.getString("UpdateChecker._+++_"); //$NON-NLS-1$
		else if (remainingDays < 0)
		    info = LocalStrings.getString("UpdateChecker._+++_") + LocalStrings.getString("UpdateChecker.Your_update_license_") + LocalStrings.getString("UpdateChecker.expired_since_") + String.valueOf(-remainingDays) + LocalStrings.getString("UpdateChecker._days_") + LocalStrings.getString("UpdateChecker._at_") + endDay + LocalStrings.getString("UpdateChecker._abgelaufen_") + //$NON-NLS-1$
			    LocalStrings.getString("UpdateChecker._+++_"); //$NON-NLS-1$
	    }
	    catch (Exception e) {
	    }
	}
	// The contact hint and closing marker are appended only when one of the branches built a
	// message.
	if (info.length() > 0) {
	    info += LocalStrings.getString("UpdateChecker.Please_contact_your_software_distributor") + LocalStrings.getString("UpdateChecker._+++_"); //$NON-NLS-1$
	}
	return info;
    }

    private int getUpdateDifference(Date dateOfExpiration, LocalDBConns dbConnection) throws Exception {
	TimeService fdate = null;
	fdate = new CajoTimeAccess(dbConnection);

	// Today is taken from the server through CajoTimeAccess, not from the local clock, so the
	// count follows server time.
	Date today = DateUtils.varStrToDate(fdate.currentDateTime());
	int eyear = dateOfExpiration.getYear();
	int emonth = dateOfExpiration.getMonth();
	int edate = dateOfExpiration.getDate();
	// Both dates are rebuilt from year, month and day only, so the time of day drops out. Dividing
	// the millisecond gap by 86,400,000 then yields whole days: expiry on the 20th and today the
	// 15th give 5.
	Calendar gExpiration = new GregorianCalendar(eyear, emonth, edate);

	int year = today.getYear();
	int month = today.getMonth();
	int date = today.getDate();
	Calendar gToday = new GregorianCalendar(year, month, date);

	long diffMillis = (gExpiration.getTimeInMillis() - gToday.getTimeInMillis());

	long diffDays = diffMillis / (1000 * 60 * 60 * 24);
	return (int) diffDays;
    }

    /**
     * Returns the update timeout as string.
     *
     * @return the date of the update timeout.
     */
    private String getUpdateTimeout(LocalDBConns dbConnection) {
	DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
	String key = "update_timeout"; //$NON-NLS-1$
	String userName = "sesam"; //$NON-NLS-1$
	String result = dataAccess.getDefault(key, userName);
	return result;
    }

    /**
     * Uses the same connection choice and day count as getUpdateInfo but answers yes or no. It
     * returns true when a key exists and at most 30 days remain, which includes any past expiry.
     * It returns false when there is no key, when more than 30 days remain, or on any exception.
     */
    @Deprecated
    private boolean wouldLikeToRun() {
	LocalDBConns dbConnection = null;
	if (ServerConnectionManager.isNoMasterMode()) {
	    dbConnection = ServerConnectionManager.getMasterConnection();
	}
	else {
	    String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
	    dbConnection = ServerConnectionManager.getConnection(serverName);
	}
	String updateKey = getUpdateTimeout(dbConnection);
	if (updateKey == null)
	    return false;
	String timeStamp = DateUtils.makeTimeStamp(updateKey);

	Date dateOfExpiration = DateUtils.timeStampStrToDate(timeStamp);

	try {
	    int remainingDays = getUpdateDifference(dateOfExpiration, dbConnection);
	    if (remainingDays > MAX_UPDATE_TIMEOUT)
		return false;
	}
	catch (Exception e) {
	    return false;
	}
	return true;
    }
}
