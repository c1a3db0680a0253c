/*
 * Reads the license entry stored on the selected server and shows its state on a marquee. The
 * first character of the entry picks the case: "0" gives an expired message and "1" gives a
 * message with the end day. Anything else shows nothing. wouldLikeToRun applies the same
 * first-character test, so it answers true in the same cases where startLicenseInfo builds a
 * message.
 */
package de.dorrora.sesam.gui.client.ticker;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SesamRemoteShell;
import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.swing.JMarquee;

import java.util.Date;

public class LicenseChecker {
	JMarquee licMarquee;

	public LicenseChecker() {
	}


	public LicenseChecker(JMarquee licMarquee) {
		setMarquee( licMarquee);
	}


	
	public void setMarquee(JMarquee licMarquee) {
		this.licMarquee = licMarquee;
	}
	

	public void startLicenseInfo() {
		String info = "";
		
	    String serverName = (String) Globals.getServerCBModel().getSelectedItem();
	    LocalDBConns dbConnection = Globals.getConnection( serverName);
	    
	    String licenseKey = getLicenseDBEntry( dbConnection);

	    if ( licenseKey.startsWith("0")) {
	    	info = new StringBuffer().append( LocalStrings.getString("LicenseChecker._SEP_sesam_license_of_server")).
		    	append( serverName).append( LocalStrings.getString("LicenseChecker._is_expired")).toString();
	    }
	    else if ( licenseKey.startsWith("1")) {
	    	// The end timestamp is the text after the last space. For an entry shaped "1 ...
	    	// stamp", the trimmed substring is "stamp", which is then reformatted for display.
	    	int i = licenseKey.lastIndexOf(" ");
	    	String endDay = licenseKey.substring(i).trim();
    		Date d = null;
			d = DateUtils.timeStampStrToDate( endDay);
			endDay = DateUtils.dateToDateStr( d);
		    info = new StringBuffer().append( LocalStrings.getString("LicenseChecker._SEP_sesam_license_of_server")).
		    		   append( serverName).append( LocalStrings.getString("LicenseChecker._ends_at")).append( endDay).
		    		   append( LocalStrings.getString("LicenseChecker._+++")).toString();
	    }


	    // An entry starting with neither digit leaves info empty, so the marquee is cleared and
	    // stopped.
	    if ( info.length() > 0) {
			licMarquee.setText(info);
			licMarquee.start();
		}
		else {
			licMarquee.setText("");
			licMarquee.stop();
		}
	}
	
	
	
	/**
	 * Looks up the key "license" under a fixed user name through a fresh data-access object on the
	 * given connection.
	 */
	private String getLicenseDBEntry(LocalDBConns dbConnection) {
		String result = "0 no key entry";
		
		DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
		
		String key = "license";
		String userName = "sesam";

	    result = dataAccess.getDefault( key, userName);
		
		return result;
	}

	/**
	 * Runs a remote shell command built from fixed arguments and returns its output as text.
	 */
	public String getLicenseText() {
	
		SesamRemoteShell srs = new SesamRemoteShell(false);
	    srs.makeCommandString("A","info","","","","c","","","","");
	    return srs.callRemoteShel();
		}


	public boolean wouldLikeToRun() {
	    String serverName = (String) Globals.getServerCBModel().getSelectedItem();
	    LocalDBConns dbConnection = Globals.getConnection( serverName);
	    String licenseKey = getLicenseDBEntry( dbConnection);
	    if ( licenseKey.startsWith("0")) {
	    	return true;
	    }
	    else if ( licenseKey.startsWith("1")) {
	    	return true;
	    }
	    else
	    	return false;
	}




}
