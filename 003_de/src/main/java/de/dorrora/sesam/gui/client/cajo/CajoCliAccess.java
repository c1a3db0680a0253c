/*
 * Client proxy for the remote command-line service. Each constructor builds a URL of the form
 * //host:port/CajoRemoteCli and looks up the remote object once, keeping it in serverStub. Every
 * later method forwards a call by method name to that stub. Lookup failures and failures in the
 * status queries go to ExceptionHandler and give false or null, while runCli logs its failure and
 * rethrows it.
 */
package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.CliService;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.common.SesamLogger;

public class CajoCliAccess implements CliService {
    private final String             SERVICE_NAME  = "CajoRemoteCli";
    private final String             FORWARDING    = "CajoCliAccess forwarding ";
    /**
     * Default URL built from the master-server argument plus the separate port argument; for
     * example host backup and port 11000 give //backup:11000/CajoRemoteCli. Field initializers run
     * before the constructor body, so the no-argument constructor can still replace it.
     */
    String                           url           = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME;
    Object                             serverStub;
    SesamLogger sesamLogger  = SesamLogger.getInstanceWithoutFileLog();

    public CajoCliAccess(){
        // When the master-server argument already holds a port (a colon after the first
        // character), the separate port is left out so it is not appended twice; a colon at index
        // 0 does not count.
        if (containsPort(SepFrame.getArgMasterServer())) {
            url = "//" + SepFrame.getArgMasterServer() + "/" + SERVICE_NAME;
        }
        try {
            // If the lookup fails, serverStub stays null and the exception only goes to
            // ExceptionHandler, so construction itself never fails here.
            serverStub = gnu.cajo.invoke.Remote.getItem(url);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
    }

    private boolean containsPort(String server) {
        int i = server.indexOf(":");
        return i > 0;
    }

    public CajoCliAccess(LocalDBConns dbConnection){
        this.url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
        try {
            this.serverStub = gnu.cajo.invoke.Remote.getItem(url);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
  }

  public CajoCliAccess(String serverName, int serverPort){
        url = "//" + serverName + ":" + serverPort + "/" + SERVICE_NAME;
        try {
            serverStub = gnu.cajo.invoke.Remote.getItem(url);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
    }

    public boolean isInitSucessful() {
        Boolean b = Boolean.FALSE;
        try {
            b = (Boolean) gnu.cajo.invoke.Remote.invoke(serverStub, "isInitSucessful", null);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        return b;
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

    public String runCli(String[] cliArgs) throws Exception {
        String retVal = null;
        // The String array is wrapped as one element, so the remote runCli receives it as a single
        // parameter rather than as separate arguments.
        Object[] args = {cliArgs};
        try {
            retVal = (String) gnu.cajo.invoke.Remote.invoke(serverStub, "runCli", args);
        } catch (Exception e) {
            // Unlike the other calls here, a failure is logged with the forwarding prefix and then
            // rethrown to the caller.
            sesamLogger.error(FORWARDING + e.toString());
            throw e;
        }
        sesamLogger.debug(getClass().getName() + ".runCli() done.");
        return retVal;
    }
}
