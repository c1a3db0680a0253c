/*
 * Coordinates three marquees on the parent frame's license panel: license, illegal update and
 * update, in that order of priority. The Frame constructor creates the marquees and their checkers
 * lazily and adds the marquees hidden. setup then decides from the edition and the server's
 * update_ticker setting which update tickers are permanently off. On each wakeup call, a running
 * ticker stops the checks below it. A higher-priority ticker whose checker wants to run stops and
 * hides running lower ones, then shows and starts itself.
 */
package de.dorrora.sesam.gui.client.ticker;

import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.swing.JMarquee;

public class TickerControl {

	private Frame parent;
	private JMarquee licenseTicker;
	private JMarquee updateTicker;
	private JMarquee illegalUpdateTicker;
	private LicenseChecker licenseChecker;
	private UpdateChecker updateChecker;
	private IllegalUpdateChecker illegalUpdateChecker;
	private boolean licenseTickerWantsToRun = false;
	private boolean licenseTickerPermanentOff = false;
	private boolean updateTickerWantsToRun = false;
	private boolean updateTickerPermanentOff = false;
	private boolean illegalUpdateTickerWantsToRun = false;
	private boolean illegalUpdateTickerPermanentOff = false;
	private boolean updateTickerAllowedToAppend = false;

	/**
	 * Master-server connection opened by setup, used to read the update_ticker setting.
	 */
	LocalDBConns dbConnection;

	public TickerControl() {
	}


	/**
	 * customInit needs the parent's license panel, so setParent must come first; setup then reads
	 * the on/off switches.
	 */
	public TickerControl(Frame frame) {
		setParent(frame);
		customInit();
		setup();
	}
	

	/**
	 * All three start hidden; wakeup makes the chosen one visible.
	 */
	private void customInit() {
		getLicenseTicker().setVisible(false);
		getUpdateTicker().setVisible(false);
		getIllegalUpdateTicker().setVisible(false);
		getParent().getLicensePanel().add(getLicenseTicker());
		getParent().getLicensePanel().add(getUpdateTicker());
		getParent().getLicensePanel().add(getIllegalUpdateTicker());
	}
	
	/**
	 * A missing or empty edition counts as "d". Editions starting with c or d in any case switch
	 * both update tickers off and return before the server setting is read. Other editions leave
	 * the illegal-update flag as it was and turn the update ticker off unless update_ticker is
	 * above 0.
	 */
	private void setup() {
		
		String edition = Globals.readInit( "SESAM options", "edition");
		if ( edition == null || edition.length() == 0)
			edition = "d";
		edition = edition.toLowerCase();
		if ( edition != null && (edition.charAt(0) == 'c' || edition.charAt(0) == 'd')) {
			setUpdateTickerPermanentOff(true);
			setIllegalUpdateTickerPermanentOff(true);
			return;
		}
		
		String rmiHost = Globals.getClipped("masterServer");
		String rmiPort = Globals.getClipped("masterPort");
	    dbConnection = Globals.getConnection( rmiHost, rmiPort);		
		boolean b = useUpdateTicker( dbConnection);
		setUpdateTickerPermanentOff( !b);
	}
	
	/**
	 * Each stage returns as soon as it finds its ticker running or starts it. This is why a
	 * lower-priority ticker can never displace a higher one, while a higher one can take over.
	 */
	public void wakeup() {
		if ( isLicenseTickerRunning()) 
			return;
		if ( !isLicenseTickerPermanentOff())
			if ( getLicChecker().wouldLikeToRun()) {
				if ( isUpdateTickerRunning()) {
					getUpdateChecker().stopUpdateInfo();
					getUpdateTicker().setVisible(false);
				}
				if ( isIllegalUpdateTickerRunning()) {
					getIllegalUpdateChecker().stopIllegalUpdateInfo();
					getIllegalUpdateTicker().setVisible(false);
				}
				getLicenseTicker().setVisible(true);
				getLicChecker().startLicenseInfo();
				return; 
		}
		if ( isIllegalUpdateTickerRunning()) 
			return;
		if ( !isIllegalUpdateTickerPermanentOff())
			if ( getIllegalUpdateChecker().wouldLikeToRun()) {
				getLicenseTicker().setVisible(false);
				if ( isUpdateTickerRunning()) {
					getUpdateChecker().stopUpdateInfo();
					getUpdateTicker().setVisible(false);
				}
				getIllegalUpdateTicker().setVisible(true);
				getIllegalUpdateChecker().startIllegalUpdateInfo();
				return; 
			}

		if ( isUpdateTickerRunning()) 
			return;
		// setup runs again here, so a changed edition or update_ticker value takes effect before
		// the update check.
		setup();
		if ( !isUpdateTickerPermanentOff())
			if ( getUpdateChecker().wouldLikeToRun()) {
				getLicenseTicker().setVisible(false);
				getIllegalUpdateTicker().setVisible(false);
				getUpdateTicker().setVisible(true);
				getUpdateChecker().startUpdateInfo();
				return; 
			}
	}

	
	/**
	 * Reads update_ticker under a fixed user name, and missing or non-numeric text counts as 0.
	 * Example: "2" gives true, while "0" or "-1" gives false.
	 */
	public static boolean useUpdateTicker( LocalDBConns dbConnection) {
		String result;
		int val = 0;
		
		
	    DefaultsDataAccess dataAccess = new DefaultsDataAccess(dbConnection);
		
		String key = "update_ticker";
		String userName = "sesam";

		result = dataAccess.getDefault( key, userName);
		if ( result != null)
			try {
				val = Integer.parseInt( result);
			} catch (NumberFormatException e) {
			}
		return val > 0;
	}
	
	/**
	 * Creates the checker on first call and binds it to the license marquee.
	 */
	public LicenseChecker getLicChecker() {
		if ( licenseChecker == null ) {
			licenseChecker = new LicenseChecker( getLicenseTicker());
		}
		return licenseChecker;
	}


	public void setLicChecker(LicenseChecker licenseChecker) {
		this.licenseChecker = licenseChecker;
	}


	public JMarquee getLicenseTicker() {
		if ( licenseTicker == null ) {
			licenseTicker = new JMarquee();
		}
		return licenseTicker;
	}


	public void setLicenseTicker(JMarquee licenseTicker) {
		this.licenseTicker = licenseTicker;
	}


	public boolean isLicenseTickerWantsToRun() {
		return licenseTickerWantsToRun;
	}


	public void setLicenseTickerWantsToRun(boolean licenseTickerWantsToRun) {
		this.licenseTickerWantsToRun = licenseTickerWantsToRun;
	}


	public Frame getParent() {
		return parent;
	}


	public void setParent(Frame parent) {
		this.parent = parent;
	}


	public UpdateChecker getUpdateChecker() {
		if ( updateChecker == null ) {
			updateChecker = new UpdateChecker( getUpdateTicker());
		}
		return updateChecker;
	}


	public void setUpdateChecker(UpdateChecker updateChecker) {
		this.updateChecker = updateChecker;
	}


	public JMarquee getUpdateTicker() {
		if ( updateTicker == null ) {
			updateTicker = new JMarquee();
		}
		return updateTicker;
	}


	public void setUpdateTicker(JMarquee updateTicker) {
		this.updateTicker = updateTicker;
	}


	public boolean isUpdateTickerAllowedToAppend() {
		return updateTickerAllowedToAppend;
	}


	public void setUpdateTickerAllowedToAppend(boolean updateTickerAllowedToAppend) {
		this.updateTickerAllowedToAppend = updateTickerAllowedToAppend;
	}


	public boolean isUpdateTickerPermanentOff() {
		return updateTickerPermanentOff;
	}


	public void setUpdateTickerPermanentOff(boolean updateTickerPermanentOff) {
		this.updateTickerPermanentOff = updateTickerPermanentOff;
	}


	public boolean isUpdateTickerWantsToRun() {
		return updateTickerWantsToRun;
	}


	public void setUpdateTickerWantsToRun(boolean updateTickerWantsToRun) {
		this.updateTickerWantsToRun = updateTickerWantsToRun;
	}


	public boolean isLicenseTickerRunning() {
		// Running state comes from the marquee itself, not from the wants-to-run fields.
		return getLicenseTicker().isRunning();
	}


	public boolean isUpdateTickerRunning() {
		return getUpdateTicker().isRunning();
	}


	public boolean isIllegalUpdateTickerRunning() {
		return getIllegalUpdateTicker().isRunning();
	}
	
	/**
	 * Unlike getLicChecker, this returns the field as it is, which is null until getLicChecker or
	 * a setter has filled it.
	 */
	public LicenseChecker getLicenseChecker() {
		return licenseChecker;
	}


	public void setLicenseChecker(LicenseChecker licenseChecker) {
		this.licenseChecker = licenseChecker;
	}


	public boolean isLicenseTickerPermanentOff() {
		return licenseTickerPermanentOff;
	}


	public void setLicenseTickerPermanentOff(boolean licenseTickerPermanentOff) {
		this.licenseTickerPermanentOff = licenseTickerPermanentOff;
	}


	public IllegalUpdateChecker getIllegalUpdateChecker() {
		if ( illegalUpdateChecker == null ) {
			illegalUpdateChecker = new IllegalUpdateChecker( getIllegalUpdateTicker());
		}
		return illegalUpdateChecker;
	}


	public void setIllegalUpdateChecker(IllegalUpdateChecker illegalUpdateChecker) {
		this.illegalUpdateChecker = illegalUpdateChecker;
	}


	/**
	 * Same lazy pattern as the other marquees. customInit relies on it to create the instance it
	 * adds to the panel.
	 */
	public JMarquee getIllegalUpdateTicker() {
		if ( illegalUpdateTicker == null ) {
			illegalUpdateTicker = new JMarquee();
		}
		return illegalUpdateTicker;
	}


	public void setIllegalUpdateTicker(JMarquee illegalUpdateTicker) {
		this.illegalUpdateTicker = illegalUpdateTicker;
	}


	public boolean isIllegalUpdateTickerPermanentOff() {
		return illegalUpdateTickerPermanentOff;
	}


	public void setIllegalUpdateTickerPermanentOff(
			boolean illegalUpdateTickerPermanentOff) {
		this.illegalUpdateTickerPermanentOff = illegalUpdateTickerPermanentOff;
	}


	public boolean isIllegalUpdateTickerWantsToRun() {
		return illegalUpdateTickerWantsToRun;
	}


	public void setIllegalUpdateTickerWantsToRun(
			boolean illegalUpdateTickerWantsToRun) {
		this.illegalUpdateTickerWantsToRun = illegalUpdateTickerWantsToRun;
	}

	
}
