/*
 * Client-side proxy that forwards LR state queries and transitions to a server object reached
 * through cajo remote invocation. Each constructor looks up the server stub once from a URL, and
 * every later remote method calls a named method on that stub. Each of those methods catches any
 * exception, hands it to ExceptionHandler and returns a fixed default instead. getState and
 * LRaction copy the returned state into the local LRDB, which getString and printState then read
 * without contacting the server. Trace output goes to MessageView only for instances built from a
 * SepFrame, otherwise to System.out.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LRDB;
import de.dorrora.sesam.gui.client.LRService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.common.LRState;
import de.dorrora.sesam.gui.common.LRTransition;
import de.dorrora.sesam.gui.common.Trace;

import gnu.cajo.invoke.Remote;

public class CajoLRAccess implements LRService {
	private final String SERVICE_NAME = "CajoRemoteLRService";
	private static int iCount = 0;
	private LRDB LRdb = null;
	/** If true use MessageView for status output. Otherwise System.out will be taken. */
	private boolean msgView = false;
	/**
	 * Field initializers run before either constructor body, so this URL built from the master
	 * server argument and port is used only by the SepFrame constructor; the LocalDBConns
	 * constructor overwrites it.
	 */
	String url = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort
			 + "/" + SERVICE_NAME;
    Object serverStub; // stub for accessing to the server
    private boolean containsPort(String server) {
        int i = server.indexOf(":");
        return i > 0;
    }
	public CajoLRAccess(LocalDBConns dbConnection) {
	    url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
	    LRdb = new LRDB();
        try {
            // If the lookup throws, the exception is reported and serverStub keeps its initial
            // null.
            serverStub = Remote.getItem(url);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
	}
	/**
	 * Creates a new <code>CajoLRAccess</code> instance.
	 *
	 */
	public CajoLRAccess(SepFrame frame, String sSelectDB) {
		// Set before any trace call so that every message from this instance goes to MessageView.
		msgView = true;
		LRdb = new LRDB(sSelectDB);
        try {
            serverStub = Remote.getItem(url);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
		if (Trace.actLevel >= 7) {
			trace("CajoLRAccess:CajoLRAccess: name LRdb: " +
			   this.LRdb.DBName + ", count objects: " + this.iCount);
			trace("CajoLRAccess:CajoLRAccess: " + sSelectDB + " got state " + LRdb.State);
		}
	}

    public boolean isInitSuccessful() {
        Boolean b = new Boolean(false);

        try {
            // On failure the result stays false, so a failed remote call reads the same as an
            // unsuccessful init.
            b = (Boolean) Remote.invoke(serverStub, "isInitSucessful", null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }

        return b.booleanValue();
    }

    public boolean init(String sDBName) {
        Boolean b = new Boolean(false);

        try {
            b = (Boolean) Remote.invoke(serverStub, "init", sDBName);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }

        return b.booleanValue();
    }

    public String isAvailable() {
        String retVal = null;

        try {
            retVal = (String) Remote.invoke(serverStub, "isAvailable", null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }

        return retVal;
    }

	public void printState() {
		trace(this.getString());
	} /* end of printState() */

	/**
	 * Reads the cached LRdb.State without a remote call, so it shows the last value stored by
	 * getState or LRaction, or whatever the LRDB constructor set.
	 */
	public String getString() {
		return (LRState.getString(this.LRdb.State));
	} /* end of getString() */

	public int getState() {
		Integer iState = new Integer(0);
		System.out.println("getState: LRdb is " + LRdb);
        try {
            // If the call throws, iState stays 0 and that 0 is still stored into LRdb.State below.
            iState = (Integer) Remote.invoke(serverStub, "getStateLR", LRdb);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }

		trace("CajoLRAccess:getState: got " + iState.intValue());
		this.LRdb.State = iState.intValue();
		return (iState.intValue());
	} /* end of getState() */

	public int LRaction(int _Transition) {
		// 16 is the value returned and stored in LRdb.State when the remote call throws.
		Integer iState = new Integer(16);
		// The remote actionLR receives the local LRDB and the transition boxed as an Integer,
		// packed into one argument array.
		Object[] args = {LRdb, new Integer(_Transition)};

		System.out.println("CajoLRAccess:LRaction: my name: " + this.LRdb.DBName
			 + " my state: " + this.LRdb.State + " >> action: '"
			 + LRTransition.getString(_Transition) + "'");
        try {
            iState = (Integer) Remote.invoke(serverStub, "actionLR", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
		// Caching the returned state here is what getString and printState report later.
		LRdb.State = iState.intValue();
		trace("CajoLRAccess:LRaction: got (" + LRdb.State + ") "
			 + LRState.getString(iState.intValue()));
		return (iState.intValue());
	} /* end of LRaction */

	public int refresh() {
	    if (Trace.actLevel >= 7)
	        trace("CajoLRAccess:refresh");
        // Unlike getState and LRaction, the state received here is returned but not written into
        // LRdb.State.
        Integer iState = new Integer(16);
        try {
            iState = (Integer) Remote.invoke(serverStub, "refresh", null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        trace("CajoLRAccess:refresh: got "
                + LRState.getString(iState.intValue()));

        return (iState.intValue());
	} /* end of refresh */

    public int getInternalError() {
        // Callers get -99 when the remote call throws.
        Integer retVal = new Integer(-99);
        try {
            retVal = (Integer) Remote.invoke(serverStub, "getInternalError", null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal.intValue();
    }

    public String getErrorText() {
        String retVal = null;
        try {
            retVal = (String) Remote.invoke(serverStub, "getErrorText", null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

	/**
	 * Routes to MessageView when msgView is set, which only the SepFrame constructor does;
	 * otherwise prints to System.out.
	 */
	private void trace(String sTrace) {
		if (msgView)
			MessageView.trace(sTrace);
		else
			System.out.println(sTrace);
	} /* end of trace() */

    /**
     * @return java.lang.String
     */
    public String getCVSId() {
    	return "$Id: CajoLRAccess.java,v 1.8 2008/06/18 13:26:55 jdoe Exp $";
    }
}// CajoLRAccess
