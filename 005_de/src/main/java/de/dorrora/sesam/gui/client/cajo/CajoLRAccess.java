/*
 * Client-side proxy for a remote LR service reached through cajo. Each constructor looks up the
 * remote object by URL and keeps it in serverStub, and each service method calls one named remote
 * method on that stub with Remote.invoke. Failures go to ExceptionHandler and are replaced by a
 * fixed fallback value instead of being thrown. LRdb carries the database name and its last known
 * state. getState and LRaction send it to the server and write the returned state back into it,
 * while getString and printState only read that cached state, so they reflect the last of those
 * two calls.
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
	private final String SERVICE_NAME = "CajoRemoteLRService"; //$NON-NLS-1$
	private static int iCount = 0;
	private LRDB LRdb = null;
	private boolean msgView = false;
	/**
	 * Field initializers run before either constructor body, so this default points at the master
	 * server and port from SepFrame; the LocalDBConns constructor overwrites it, while the
	 * SepFrame constructor keeps it.
	 */
	String url =  "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME;//$NON-NLS-1$ $NON-NLS-2$  //$NON-NLS-3$
	
	/**
	 * 
	 * @param server
	 * @return whether the server contains a port (true/false)
	 */
	private boolean containsPort(String server) {
		/** Is server = (jdbc:postgresql://)<server>:<port>
		 *  full: jdbc:postgresql://<host>\<instance>:5432 or
		 *  minimal: <host>\<instance>:5432
		 */
		int i = server.indexOf(":");//$NON-NLS-1$
		// indexOf gives -1 when there is no colon and 0 when the string starts with one, so both
		// count as no port; for example "host:5432" gives 4 and so true.
		return (i > 0);
	}
	
	/**
	 * wrapper instance for the Cajo service "CajoRemoteLRService"
	 * @param dbConnection
	 */
	public CajoLRAccess(LocalDBConns dbConnection) {
		url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;//$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
		LRdb = new LRDB();
			try {
				// If the lookup throws, the exception is handled here and serverStub stays null
				// for every later call on this instance.
				serverStub = Remote.getItem(url);
			} catch (Exception e) {
				ExceptionHandler.handleException(e);
			}
	}

	public CajoLRAccess(SepFrame frame, String sSelectDB) {
		msgView = true;
		LRdb = new LRDB(sSelectDB);
			try {
				serverStub = Remote.getItem(url);
			} catch (Exception e) {
				ExceptionHandler.handleException(e);
			}
    	sesamLogger.debug("CajoLRAccess:CajoLRAccess: name LRdb: " + LRdb.DBName + ", count objects: " + iCount);//$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
    	sesamLogger.debug("CajoLRAccess:CajoLRAccess: " + sSelectDB + " got state " + LRdb.State);//$NON-NLS-1$ $NON-NLS-2$
	}

	/**
	 * Remote handle set by a constructor; every remote call below goes through it.
	 */
	Object serverStub;
	
	@Override
	public boolean isInitSuccessful() {
		Boolean b = Boolean.FALSE;
		try {
			// The remote method name is passed exactly as the server exposes it; FALSE is returned
			// when the call throws.
			b = (Boolean) Remote.invoke(serverStub, "isInitSucessful", null);   //$NON-NLS-1$
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return b.booleanValue();
	}
	
	public boolean init( String sDBName) {
		Boolean b = Boolean.FALSE;
		try {
			b = (Boolean) Remote.invoke(serverStub, "init", sDBName);   //$NON-NLS-1$
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return b.booleanValue();
	}
	
	public String isAvailable() {
		String retVal = null;
		try {
			retVal = (String) Remote.invoke(serverStub, "isAvailable", null);   //$NON-NLS-1$
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.LRService#printState()
	 */
	@Override
	public void printState () {
		sesamLogger.info(getString());
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.LRService#getString()
	 */
	@Override
	public String getString() {
		return LRState.getString(LRdb.State);
	}
	
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.LRService#getState()
	 */
	@Override
	public int getState() {
		// 0 is the fallback when the call fails, and it is then stored into LRdb.State like a real
		// answer.
		Integer iState = new Integer(0);
		sesamLogger.info("getState: LRdb is " + LRdb); //$NON-NLS-1$ 
		try {
			// The whole LRdb object is sent as the argument, not just its name.
			iState = (Integer) Remote.invoke(serverStub, "getStateLR", LRdb);   //$NON-NLS-1$
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		sesamLogger.info("CajoLRAccess:getState: got " + iState.intValue()); //$NON-NLS-1$ 
		LRdb.State = iState.intValue();
		return iState.intValue();
	}
	
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.LRService#LRaction(int)
	 */
	@Override
	public int LRaction (int action) {
		// 16 is the fallback if the remote call fails; like a real answer it is written into
		// LRdb.State below, so getString then reports it.
		Integer iState = new Integer(16);
		// Remote.invoke receives the LRdb and the boxed action code together as a two-element
		// argument array.
		Object[] args = { LRdb, new Integer(action)};
		
		sesamLogger.info("CajoLRAccess:LRaction: my name: " + LRdb.DBName + " my state: " + LRdb.State + " >> action: '" + LRTransition.getString(action) + "'");//$NON-NLS-1$ $NON-NLS-2$ $NON-NLS-3$
		try {
			iState = (Integer) Remote.invoke(serverStub, "actionLR", args); //$NON-NLS-1$
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		LRdb.State = iState.intValue();
		sesamLogger.info("CajoLRAccess:LRaction: got ("+LRdb.State+") " + LRState.getString(iState.intValue()));//$NON-NLS-1$ $NON-NLS-2$
		return iState.intValue();
	}
	
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.LRService#refresh()
	 */
	@Override
	public int refresh() {
		// Unlike getState and LRaction, the result here is logged and returned but not stored in
		// LRdb.State.
		Integer iState = new Integer(16);

		sesamLogger.debug("CajoLRAccess:refresh");//$NON-NLS-1$
		try {
			iState = (Integer) Remote.invoke(serverStub, "refresh", null);  //$NON-NLS-1$
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		sesamLogger.info("CajoLRAccess:refresh: got " + LRState.getString(iState.intValue()));//$NON-NLS-1$
		return iState.intValue();
	}	
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.LRService#getInternalError()
	 */
	@Override
	public int getInternalError() {
		// -99 is returned when the remote call fails.
		Integer retVal = new Integer(-99);
		try {
			retVal = (Integer) Remote.invoke(serverStub, "getInternalError", null);  //$NON-NLS-1$
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal.intValue();
	}
	
	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.LRService#getErrorText()
	 */
	@Override
	public String getErrorText() {
		// Stays null when the remote call fails.
		String retVal = null;
		try {
			retVal = (String) Remote.invoke(serverStub, "getErrorText", null);  //$NON-NLS-1$
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
		return retVal;
	}
	public String getCVSId() {
		return "$Id: CajoLRAccess.java,v 1.14 2009/06/05 09:07:11 jdoe Exp $";//$NON-NLS-1$
	}
}
