package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.swing.JMarquee;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/** checks the sesam license of the selected server and shows a marquee
 * message if the license is expired or has an end date
 */

public class LicChecker
{
	/**
	 * this class contains a marquee for license info 
	 */
	
	JMarquee licMarquee;
	
	/**
	 * base constructor
	 *
	 */
	
	public LicChecker()
	{
	
	}
	
	public LicChecker(JMarquee licMarquee)
	{
		setMarquee(licMarquee);
	}
	
	 public void setMarquee(JMarquee licMarquee)
	 {
	 	this.licMarquee=licMarquee;
	 }
	
	/**
	 * Needs a marquee from the constructor or setMarquee before it is called. An empty info string
	 * stops the marquee and clears its text.
	 */
	public void startLicenseInfo()
	{

		String info="";
		String serverName=(String)ServerConnectionManager.getServerCBModel().getSelectedItem();
		String licenseKey=getLicenseDBEntry(serverName);	
		
		// A value starting with "0" counts as expired. The default "0 no key entry" from
		// getLicenseDBEntry also lands here, so a missing entry shows the expired text.
		if (licenseKey.startsWith("0"))				// license expired
		{
			
			info=LocalStrings.getString("LicChecker._SEP_sesam_licence_of_server")+serverName+LocalStrings.getString("LicChecker._is_expired");
		}
										
		else if (licenseKey.startsWith("1"))		// still valid
		{
			// The end date is the last space-separated token of the value. It is read as a
			// timestamp and reformatted as a date string for display.
			int i = licenseKey.lastIndexOf(" ");
			String endDay = licenseKey.substring(i).trim();
			Date d = null;
			d = DateUtils.timeStampStrToDate(endDay);	// bei Server immer Timestamp
			endDay= DateUtils.dateToDateStr(d);
			info=LocalStrings.getString("LicChecker._SEP_sesam_licence_of_server")+serverName+LocalStrings.getString("LicChecker._ends_at")+endDay+LocalStrings.getString("LicChecker._+++");
		}
		
		// set marquee only if info string exits
				
		if (info.length()>0)
		{
				licMarquee.setText(info);
				licMarquee.start();
		}
		else
		{
			licMarquee.setText("");
			licMarquee.stop();
		}
	}
 
	private String getLicenseDBEntry(String serverName)
	{
			LocalDBConns dbConnection=ServerConnectionManager.getConnection(serverName);	
			String query="SELECT value FROM defaults WHERE (user_name='sesam') AND (key='license')";
			ResultSet rs = null;
			Statement st = dbConnection.getDBConnectionStatement();
			// Starts with "0" so that no row gives the expired message.
			String result="0 no key entry";			// default must result in setting error message
		try 
		{
			rs = st.executeQuery( query );
			// If several rows match, the last one wins.
			while ( rs.next() )
				result= rs.getString(1);

			return result;
		}
		catch (SQLException ex)
		{
			MessageView.trace("SQLException: " + ex.getMessage());
			// "SQL exception" starts with neither "0" nor "1", so no message is shown and the
			// marquee is stopped.
			result="SQL exception";
		}
		return result;
	}
	
		private String getLicenseText()
	{
			SesamRemoteShell srs = new SesamRemoteShell(false);
			String result=null;
			srs.makeCommandString("A", "info", "", "", "", "c", "", "", "", "");
			result =srs.callRemoteShel();
			
		return result;
	}
	
	String getCVSId() {
		return "$Id: LicChecker.java,v 1.12 2005/12/23 14:06:57 sesam Exp $";
	}
}
