/*
 * Gives the GUI client a proxy to the remote LR service that cajo exposes under a URL ending in
 * CajoRemoteLRService. A constructor resolves the URL into serverStub once, and each other remote
 * method forwards one named call through Remote.invoke on that stub. The LRDB object in LRdb is
 * sent along with the state and action calls, and getState and LRaction write the integer state
 * the server returns into LRdb.State, which getString and printState then read locally. A failed
 * remote call goes to ExceptionHandler, and the method returns a preset default instead of
 * throwing.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LRDB;
import de.dorrora.sesam.gui.client.LRService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.common.LRState;
import de.dorrora.sesam.gui.common.LRTransition;
import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.cajo.invoke.Remote;

public class CajoLRAccess implements LRService {
	
	
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	private final String SERVICE_NAME = "CajoRemoteLRService";
	private static int iCount = 0;
	private LRDB LRdb = null;
	private boolean msgView = false;
	/**
	 * Default URL built from the master server and port, e.g. master srv with argPort 1198 gives
	 * //srv:1198/CajoRemoteLRService; the LocalDBConns constructor replaces it, and the SepFrame
	 * constructor keeps it.
	 */
	String url = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME;
	/**
	 * Stays null when the lookup fails, because the constructors hand the exception to
	 * ExceptionHandler and return normally.
	 */
	Object serverStub;
	
	private boolean containsPort(String server) {
		int i = server.indexOf(":");
		return (i > 0) ? true : false;
	}

	public CajoLRAccess(LocalDBConns dbConnection) {
		url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
		LRdb = new LRDB();
		try {
		  serverStub = gnu.cajo.invoke.Remote.getItem(url);
		} catch (Exception e) {
		  ExceptionHandler.handleException(e);
		}
	} 
	
	public CajoLRAccess(SepFrame frame, String sSelectDB)
	{
		this.msgView = true;
		// This constructor names the database for LRDB and sets msgView, and it looks up the
		// default URL built from SepFrame.
		this.LRdb = new LRDB(sSelectDB);
		try {
		  serverStub = gnu.cajo.invoke.Remote.getItem(url);
		} catch (Exception e) {
		  ExceptionHandler.handleException(e);
		}
		
		sesamLogger.debug("CajoLRAccess:CajoLRAccess: name LRdb: "+this.LRdb.DBName+", count objects: "+this.iCount);
		sesamLogger.debug("CajoLRAccess:CajoLRAccess: "+sSelectDB+" got state "+this.LRdb.State);
	}// constructor
	
	public boolean isInitSuccessful() {
		Boolean b = Boolean.FALSE;
		try {
		  b = (Boolean)Remote.invoke(serverStub, "isInitSucessful", null);
		} catch (Exception e) {
		  ExceptionHandler.handleException(e);
		}
		  return b;
	}

	/**
	 * Init with database sDBName
	 * 
	 * @param sDBName
	 */
	public boolean init(String sDBName)
	{
		Boolean b = Boolean.FALSE;
		try {
		  b = (Boolean)Remote.invoke(serverStub, "init",  (Object)sDBName);
		} catch (Exception e) {
		  ExceptionHandler.handleException(e);
		}
		return b;
	} 

	/**
	 * Access to LR-Service possible
	 * 
	 * @return String : 
	 *         null        : yes 
	 *         anything else: error message
	 */
	public String isAvailable()
	{
		String retVal = null;
		try {
		  retVal = (String)Remote.invoke(serverStub, "isAvailable", null);
		} catch (Exception e) {
		  ExceptionHandler.handleException(e);
		}		
		return retVal;
		
	} // isAvailable
	
	/**
	 * print out state 
	 */
	public void printState()
	{
	    sesamLogger.info(this.getString());
	}
	
	/**
	 * @return state as a readable string 
	 */
	public String getString()
	{
		// Reads the cached LRdb.State, so the text shows the last result from getState or
		// LRaction, not a fresh server query.
		return LRState.getString(this.LRdb.State);
	}
	
	/**
	 * Get state of the local database from the service
	 * 
	 * @return LRState
	 */
	public int getState()
	{
		// The default 0 is stored in LRdb.State and returned if the remote call fails.
		Integer iState = new Integer(0);
		
		sesamLogger.info("getState: LRdb is "+LRdb);
		
		try {
			iState = (Integer)Remote.invoke(serverStub, "getStateLR", this.LRdb);
		} catch (Exception e) {
		  ExceptionHandler.handleException(e);
		}
		sesamLogger.info("CajoLRAccess:getState: got "+iState);
		
		// Caches the server's answer so getString and later LRaction log lines show it.
		this.LRdb.State = iState.intValue();
		return iState.intValue();
	} 
	
	/**
	 * Execute action on local service
	 * 
	 * @param _Transition
	 * @return LRState
	 */
	public int LRaction(int _Transition)
	{
		// The default 16 is stored in LRdb.State and returned when the remote call fails.
		Integer iState = new Integer(16);
		// The remote actionLR receives two arguments in this order: the LRDB object and the boxed
		// transition code.
		Object args[] = { this.LRdb, new Integer(_Transition) };
		
		sesamLogger.info("CajoLRAccess:LRaction: my name: "+LRdb.DBName+" my state: "+LRdb.State+" >> action: '" +
				LRTransition.getString(_Transition) + "'");
		try {
			iState = (Integer)Remote.invoke(serverStub, "actionLR",args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		this.LRdb.State = iState.intValue();
		sesamLogger.info("CajoLRAccess:LRaction: got ("+LRdb.State+") "+LRState.getString(iState.intValue()));
		return iState.intValue();
	} 

	/** 
	 * refresh the state on the remote server
	 * 
	 * @return     LRState
	 */
	public int refresh() 
	{
		// The default 16 is returned on failure; unlike getState and LRaction, refresh does not
		// write its result into LRdb.State.
		Integer iState = new Integer(16);
		sesamLogger.debug("CajoLRAccess:refresh");
		try {
			iState = (Integer)Remote.invoke(serverStub, "refresh", null);
		} catch (Exception e) {
		  ExceptionHandler.handleException(e);
		}		
		sesamLogger.info("CajoLRAccess:refresh: got "+LRState.getString(iState.intValue()));
		return iState.intValue();
	} 

	/**
	 * Get Error code
	 * @return iError
	 */
	public int getInternalError() {
		// -99 is returned if the remote call fails; the Integer is unboxed to int on return.
		Integer retVal = new Integer(-99);
		try {
			retVal = (Integer)Remote.invoke(serverStub, "getInternalError", null);
		} catch (Exception e) {
		  ExceptionHandler.handleException(e);
		}
		return retVal;		
	}
	
	/**
	 * Get error text
	 * @return error text
	 */
	public String getErrorText() {
		String retVal = null;
		try {
			  retVal = (String)Remote.invoke(serverStub, "getErrorText", null);
			} catch (Exception e) {
			  ExceptionHandler.handleException(e);
			}		
			return retVal;
	}

	@Override
	public String getCVSId() {
		return "$Id: CajoLRAccess.java,v 1.12 2008/11/21 12:56:33 dev Exp $";
	}
	
}// class CajoLRAccess
