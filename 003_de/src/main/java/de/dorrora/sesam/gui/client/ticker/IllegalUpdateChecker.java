/*
 * Shows a scrolling warning when the stored update period has run out and the stored brand key is
 * numerically larger than the update key. wouldLikeToRun reads the update timeout through the
 * master-server connection. It asks that server for its current date to find out whether the
 * period has ended. startIllegalUpdateInfo reads the timeout and the brand key through the
 * connection of the server selected in the global combo box. If the brand key wins the numeric
 * comparison, it builds a localized message and starts the marquee. The marquee must be set
 * through the constructor or setMarquee before start or stop is called.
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
import java.util.StringTokenizer;
import java.util.Vector;

public class IllegalUpdateChecker {
	private static final int MAX_UPDATE_TIMEOUT = 0;
	/**
	 * These two values are passed to the marquee as its dispose and idle times each time a warning
	 * starts.
	 */
	private static final int DISPOSE_TIME = 300000;
	private static final int IDLE_TIME = 30000;

	/**
	 * Color and font are applied to the marquee on every start, replacing whatever it had before.
	 */
	private Color updateTickerColor	 = Color.black;
	private Font  updateTickerFont	 = new Font("Tahoma",Font.BOLD,11);
	
	JMarquee ticker;
	
	public IllegalUpdateChecker() {
	}


	public IllegalUpdateChecker(JMarquee ticker) {
		setMarquee(ticker);
	}


	public void setMarquee(JMarquee ticker) {
		this.ticker = ticker;
	}
	

	public void startIllegalUpdateInfo() {
		String info = "";
		
		// Reads from the server currently selected in the GUI, which can differ from the master
		// server that wouldLikeToRun checks.
		String serverName = (String) Globals.getServerCBModel().getSelectedItem();
	    LocalDBConns dbConnection = Globals.getConnection( serverName);
	    String updateKey     = getUpdateTimeout( dbConnection);
	    String brandKey      = getBrandKey( dbConnection);
	    // The version comes from the local init file, not from the server. It is empty unless the
	    // version entry has exactly three comma-separated parts.
	    String brandVersion  = getBrandVersion( dbConnection);

	    
		boolean isIllegalUpdate = checkIllegalUpdate( updateKey, brandKey);
		
		if ( isIllegalUpdate ) {
				// The update key is turned into a date here only to print the end day inside the
				// message.
				String timeStamp = DateUtils.makeTimeStamp( updateKey);
				Date dateOfExpiration = DateUtils.timeStampStrToDate( timeStamp);
				String endDay = DateUtils.dateToDateStr( dateOfExpiration);
				info = new StringBuffer().
						append( LocalStrings.getString("UpdateChecker._+++_")).
						append( LocalStrings.getString("UpdateChecker.Your_update_license_")).
						append( LocalStrings.getString("UpdateChecker.expired")).
						append( LocalStrings.getString("UpdateChecker._at_")).
						append( endDay).
						append( LocalStrings.getString("UpdateChecker._abgelaufen")).
						append( LocalStrings.getString("UpdateChecker._+++_")).toString();

				info = new StringBuffer().append( info).
						append( LocalStrings.getString("UpdateChecker.However_You_did_an_unauthorized_update")).
						append( LocalStrings.getString("UpdateChecker._to_version_")).
						append( brandVersion).
						append( LocalStrings.getString("UpdateChecker._durchgefuehrt")).
						append( LocalStrings.getString("UpdateChecker._+++_")).toString();
		}
		// info stays empty when the check fails, which sends control to the branch that clears and
		// stops the marquee.
		if ( info.length() > 0) {
			
			info = new StringBuffer().append( info).
					append( LocalStrings.getString("UpdateChecker.Please_contact_your_software_distributor")).
					append( LocalStrings.getString("UpdateChecker._to_fix_this_problem")).
					append( LocalStrings.getString("UpdateChecker._+++_")).toString();

			ticker.setIdleTime( IDLE_TIME);
			ticker.setDisposeTime( DISPOSE_TIME);
			ticker.setColor(updateTickerColor);
			ticker.setFont(updateTickerFont);
			ticker.setText( info);
			ticker.start();
		}
		else {
			ticker.setText("");
			ticker.stop();
		}
	}


	/**
	 * Compares the two keys as integers. An unparseable or missing update key counts as -1 and an
	 * unparseable brand key as 0, so two unparseable keys still give true. A brand key longer than
	 * eight characters is cut to its first eight before parsing. For example, update "100" and
	 * brand "1234567890" compare 12345678 > 100, which is true.
	 */
	private boolean checkIllegalUpdate(String updateKey, String brandKey) {
		int update = -1;
		try {
			update = Integer.parseInt( updateKey);
		} catch (NumberFormatException e) {
		}
		int brand = 0;
		if ( brandKey.length() > 8)
			brandKey = brandKey.substring( 0, 8);
		try {
			brand = Integer.parseInt(brandKey);
		} catch (NumberFormatException e) {
		}
		return brand > update;
	}

	/**
	 * Counts whole days from today to the expiry date, taking today from the server's time service
	 * rather than the local clock. Both dates are cut to year, month and day before subtracting,
	 * so time of day drops out. Two days apart gives 172800000 / 86400000 = 2, and an expiry today
	 * or earlier gives zero or less.
	 */
	private int getUpdateDifference(Date dateOfExpiration, LocalDBConns dbConnection) throws Exception {
		TimeService fdate = new CajoTimeAccess(dbConnection);
	    Date today = DateUtils.varStrToDate( fdate.currentDateTime());

	    int eyear = dateOfExpiration.getYear(); 
    	int emonth = dateOfExpiration.getMonth();
    	int edate = dateOfExpiration.getDate();
    	
    	Calendar gExpiration = new GregorianCalendar(eyear, emonth, edate);
	    
   		int year = today.getYear(); 
    	int month = today.getMonth();
    	int date = today.getDate();
    	
    	Calendar gToday = new GregorianCalendar(year, month, date);
    	long diffMillis = gExpiration.getTimeInMillis() - gToday.getTimeInMillis();
    	long diffDays = diffMillis / (1000 * 60 * 60 * 24);
	    
		return (int) diffDays;
	}
	
	private String getBrandKey(LocalDBConns dbConnection) {
		String result;
		String key = "brand";
		String userName = "sesam";
		DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
		result = dataAccess.getDefault( key, userName);
		return result;
	}
	
	private String getBrandVersion(LocalDBConns dbConnection) {
		String serverVersion = Globals.readInit("SETUP","version");
		String result = "";

		// Example: "a,b,c" yields "b", while "a,b" or "a,b,c,d" falls to the default branch and
		// yields an empty string.
		StringTokenizer content = new StringTokenizer( serverVersion, ",");
		Vector v = new Vector();
		while ( content.hasMoreTokens() ) {
			String aString = content.nextToken();
			v.add( aString);
		}
		switch (v.size()) {
		case 3: result = (String) v.elementAt(1);
			break;
		default:
			break;
		}
		return result;
	}
	
	private String getUpdateTimeout(LocalDBConns dbConnection) {
		String result;
		String key = "update_timeout";
		String userName = "sesam";
		DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
		result = dataAccess.getDefault( key, userName);
		return result;
	}
	
	/**
	 * Does not call stop. It only lowers the dispose and idle times, and TickerControl hides the
	 * marquee right after this call.
	 */
	public void stopIllegalUpdateInfo() {
		ticker.setDisposeTime( 3);
		ticker.setIdleTime(0);
	}

	/**
	 * Returns true when the server-based day count to expiry is 0 or less. It returns false when
	 * days remain, when no timeout is stored, or when reading the server time or converting the
	 * dates throws. The brand key is not looked at here; startIllegalUpdateInfo does that.
	 */
	public boolean wouldLikeToRun() {
		String rmiHost = Globals.getClipped("masterServer");
		String rmiPort = Globals.getClipped("masterPort");
	    LocalDBConns dbConnection = Globals.getConnection( rmiHost, rmiPort);

	    String updateKey = getUpdateTimeout(dbConnection);
	    
	    if ( updateKey == null)
	    	return false;

	    String timeStamp = DateUtils.makeTimeStamp( updateKey);
		Date dateOfExpiration = DateUtils.timeStampStrToDate( timeStamp);

		try {
			int remainingDays = getUpdateDifference( dateOfExpiration, dbConnection);
			if ( remainingDays > 0) {
				return false;
			}
			return true ;
		} catch (Exception e) {
			return false;
		}
	}
}
