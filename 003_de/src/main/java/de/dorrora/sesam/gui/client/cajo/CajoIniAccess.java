/*
 * Client proxy for the remote settings service registered as CajoRemoteIni. A constructor resolves
 * the URL once into serverStub. Each method forwards its arguments to the remote method of the
 * same name. Failures go to ExceptionHandler and yield null, or -99 from getInternalError. The
 * host-and-port constructor is the one exception: it passes lookup failures back to the caller.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.IniService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFrame;

import java.util.Hashtable;

public class CajoIniAccess implements IniService {
    private final String SERVICE_NAME = "CajoRemoteIni";
    /**
     * Default URL from the master-server and port arguments; replaced in the no-argument
     * constructor when the server argument already contains a port.
     */
    String               url          = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME;
    Object                             serverStub;

    public CajoIniAccess(){
        // A colon after the first character means a port is already present; for example
        // host:11000 gives //host:11000/CajoRemoteIni.
        if (containsPort(SepFrame.getArgMasterServer())) {
            url = "//" + SepFrame.getArgMasterServer() + "/" + SERVICE_NAME;
        }
        try {
            serverStub = gnu.cajo.invoke.Remote.getItem(url);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
    }

    private boolean containsPort(String server) {
       int i = server.indexOf(":");
       return i > 0;
    }

    public CajoIniAccess(LocalDBConns dbConnection){
        this.url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
        try {
            this.serverStub = gnu.cajo.invoke.Remote.getItem(url);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
  }

    /**
     * Unlike the other constructors, a failed lookup is rethrown, so callers must handle the
     * exception and never get an instance without a stub.
     */
    public CajoIniAccess(String serverName, int serverPort) throws Exception{
        url = "//" + serverName + ":" + serverPort + "/" + SERVICE_NAME;
        try {
            serverStub = gnu.cajo.invoke.Remote.getItem(url);
        } catch (Exception e) {
            throw e;
        }
    }

    public String isAvailable() {
        String retVal = null;
        try {
            retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "isAvailable", null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String get(String abschnitt, String einstellung) {
        String retVal = null;
        // Section and setting name are sent as two separate remote arguments, in that order.
        String[] args = { abschnitt, einstellung };
        try {
            retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "get", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public Hashtable getHashtable(String user) {
        Hashtable retVal = null;
        String[] args = { user };
        try {
            // The result must be a Hashtable; null means the call failed.
            retVal = (Hashtable) gnu.cajo.invoke.Remote.invoke(serverStub, "getHashtable", args);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public int getInternalError() {
        // -99 is returned only when the remote call fails, so callers can tell that case apart
        // from a value the server sends.
        Integer retVal = new Integer(-99);
        try {
            retVal = (Integer) gnu.cajo.invoke.Remote.invoke(serverStub, "getInternalError", null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String getErrorText() {
        String retVal = null;
        try {
            retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "getErrorText", null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    public String getCVSId() {
        return "$Id: CajoIniAccess.java,v 1.8 2008/11/21 12:56:33 alice Exp $";
    }
}
