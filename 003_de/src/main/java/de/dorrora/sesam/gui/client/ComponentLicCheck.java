/*
 * Decides whether the license leaves room for one more client or one more loader, and tells the
 * user in a dialog when it does not. Each public check stores the parent frame and connection,
 * then licenseAllowsNew chooses counters and message texts for the type. It compares the used
 * count from LicenseDataAccess with the licensed count read from stored defaults, and returns
 * false at or above the limit. The LicenseDataAccess is built lazily from the current connection
 * and dropped only by setServerConnection, so the next query builds a fresh one.
 */
package de.dorrora.sesam.gui.client;

import javax.swing.JOptionPane;

import de.dorrora.sesam.gui.client.access.LicenseDataAccess;
import de.dorrora.swing.JXOptionPane;

public class ComponentLicCheck{
    // -------------------------------------------------- fields
	final String 
		message1  = LocalStrings.getString("ComponentLicCheck.Localstrings_All_available_licenses_in_use"),
		message2  = LocalStrings.getString("ComponentLicCheck.Localstrings_Number_of_licenses"),
		message3c = LocalStrings.getString("ComponentLicCheck.Localstrings_Number_of_clients"),
		message3l = LocalStrings.getString("ComponentLicCheck.Localstrings_Number_of_loaders"),
		message4  = LocalStrings.getString("ComponentLicCheck.Localstrings_For_more_licenses"),
		message5c = LocalStrings.getString("ComponentLicCheck.Localstrings_License_check_new_client"),
		message5l = LocalStrings.getString("ComponentLicCheck.Localstrings_License_check_new_loader");
	

    // -------------------------------------------------- properties
    LocalDBConns dbConnection;
    /**
	 * Parent frame of the message dialog.
	 */
    SepFrame parent;

    // -------------------------------------------------- private fields
    private LicenseDataAccess dataAccess = null;
    private String serverName = null;

    // -------------------------------------------------- methods
    public boolean licenseAllowsNewClient(SepFrame sep, LocalDBConns dbc){
    	// Sets the field directly instead of calling setServerConnection, so a LicenseDataAccess
    	// already built from an earlier connection stays in use.
    	this.dbConnection = dbc;
    	this.parent = sep;
    	return licenseAllowsNew( LocalStrings.getString("ComponentLicCheck.Clients") );    	
    }
    
    public boolean licenseAllowsNewLoader(SepFrame sep, LocalDBConns dbc){
    	this.dbConnection = dbc;
    	this.parent = sep;
    	return licenseAllowsNew( LocalStrings.getString("ComponentLicCheck.Loaders") );    	
    }
    
    private boolean licenseAllowsNew(String type) {
    	int used = 0;
    	int licensed = 0;
    	String message3 = "";
    	String message5 = "";
    	
    	// Only the exact string "loaders" selects the loader counters; any other type, including
    	// the client label, takes the client branch.
    	if (type.equals("loaders")) {
    		used = getUsedLoaderNum();
        	licensed = getLicensedLoaderNum();   
        	message3 = message3l;
        	message5 = message5l;
    	}
    	else {
	    	used = getUsedClientNum();
	    	licensed = getLicensedClientNum();
	    	message3 = message3c;
	    	message5 = message5c;
    	}
    	
    	// Reaching the limit already blocks. With 5 licensed and 5 used, 5 >= 5 shows the dialog
    	// and returns false; with 4 used it returns true. A licensed count of 0 refuses every
    	// request.
    	if (used >= licensed) {
        	JXOptionPane.showMessageDialog(
        			parent,
        			message1 +
        			message2 + licensed + "\n" +
                    message3 + used + "\n" + "\n" +
                    message4,
                    message5,
                    JOptionPane.INFORMATION_MESSAGE );
            return false;
    	}
    	return true;
    }
    
    private int getUsedClientNum(){
    	return getDataAccess().getPermittedClientsCount();    
    }
    
    private int getUsedLoaderNum(){
    	return getDataAccess().getRealHwLoadersCount();    
    }
    
	/**
	 * Reads the licensed count from the default stored under key num_loaders for user sesam; a
	 * missing value or one that does not parse as an integer yields 0.
	 */
	private int getLicensedLoaderNum(){
    	String key = "num_loaders";
    	String userName = "sesam";
    	String value = getDataAccess().getDefault(key, userName);
    	if (value == null) return 0;
    	int licensed = 0;
    	try { licensed = Integer.parseInt(value); } catch (NumberFormatException e) {}
    	return licensed;
    }
    
	/**
	 * Same lookup as for loaders, under key num_clients, with the same fallback to 0.
	 */
	private int getLicensedClientNum(){
    	String key = "num_clients";
    	String userName = "sesam";
    	String value = getDataAccess().getDefault(key, userName);
    	if(value==null) return 0;
    	int licensed = 0;
		try { licensed = Integer.parseInt(value); } catch (NumberFormatException e){}
    	return licensed;
    }
    
    String getCVSId(){
        return "$Id: ComponentLicCheck.java,v 1.13 2008/12/10 15:20:54 user Exp $";
    }

    /**
     * @return Returns the dataAccess.
     */
	public LicenseDataAccess getDataAccess() {
		// Built on first use from whatever connection is set at that moment.
		if (dataAccess == null) {
			dataAccess = new LicenseDataAccess(
					getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return Returns the dbConnection.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	/**
	 * @param dbConnection The dbConnection to set.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Drops the cached access object so the next getDataAccess call builds one on the new
		// connection.
		setDataAccess(null);
	}

	/**
	 * @param dataAccess The dataAccess to set.
	 */
	public void setDataAccess(LicenseDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
