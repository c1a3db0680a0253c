package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.cli.CliRMIData;
import de.dorrora.sesam.gui.client.CliService;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.common.SesamLogger;

import gnu.cajo.invoke.Remote;

public class CajoCliAccess implements CliService {
	private final String SERVICE_NAME = "CajoRemoteCli";
	private final String FORWARDING = "CajoCliAccess forwarding ";

	/**
	 * Default URL appends argPort; the no-argument constructor replaces it when the server
	 * argument already holds a port.
	 */
	String url = "//"+SepFrame.getArgMasterServer()+":"+SepFrame.argPort+"/"+SERVICE_NAME;
	Object serverStub;

  SesamLogger sesamLogger = SesamLogger.getInstanceWithoutFileLog();

  /**
   * Constructor of CajoCliAccess.
   */
  public CajoCliAccess() {
  	// Es kann sein, dass bei Verwendung von Direktiven (z.B. -s IP:60000) die Parameter so
  	// übergeben den Port innerhalb des Ergebnisse von getArgMasterServer() enthalten
  	if(containsPort(SepFrame.getArgMasterServer())) {
  		url = "//"+SepFrame.getArgMasterServer()+"/"+SERVICE_NAME;
  	}
    try {
    	// If the lookup fails, the handler is called and serverStub stays null.
    	serverStub = Remote.getItem(url);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
  }

  
  private boolean containsPort(String server) {
  	int i = server.indexOf(":");
  	// A colon at index 0 is not taken as a port separator.
  	return i > 0;
	}

 
	/**
   * Constructor of CajoCliAccess.
   * @param dbConnection LocalDBConns an object with information about the database connection - it is used for the server name and it's port.
   */
  public CajoCliAccess(LocalDBConns dbConnection) {
  	url = "//" + dbConnection.getServerNameWithPort() + "/"+SERVICE_NAME;
    try {
    	serverStub = Remote.getItem(url);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
  }

  /**
   * Constructor of CajoCliAccess.
   * @param serverName String the name of the server to connect to.
   * @param serverPort int the port the server is listening to.
   */
  public CajoCliAccess(String serverName, int serverPort) {
    url = "//" + serverName + ":" + serverPort + "/"+SERVICE_NAME;
    try {
    	serverStub = Remote.getItem(url);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
  }

	@Override
	public boolean isInitSucessful() {
		// Reports false when the remote call fails.
		Boolean b = Boolean.FALSE;
    try {
    	b = (Boolean) Remote.invoke(serverStub, "isInitSucessful", null);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return b;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.CliService#isAvailable()
	 */
	@Override
	public String isAvailable() {
		String retVal = null;
		try {
			retVal = (String) Remote.invoke(serverStub, "isAvailable", null);
    } catch (Exception e) {
      ExceptionHandler.handleException(e);
    }
    return retVal;
	}

	@Override
	public CliRMIData runCli(String client, String[] cliArgs, String clientIP, String user) throws Exception {
    CliRMIData retVal = null;
    Object[] args = new Object[] {client, cliArgs, clientIP, user };
    try {
      retVal = (CliRMIData) Remote.invoke(serverStub, "runCli", args);
    } catch (Exception e) {
  		// The cause is rethrown, so callers see the server-side exception; one without a
  		// cause is rethrown as it is.
  		if (e.getCause() != null) {
  	  	throw (Exception) e.getCause();
    	}
  		throw e;
    }
  	sesamLogger.debug(this.getClass().getName()+".runCli() done.");
    return retVal;
	}

}
