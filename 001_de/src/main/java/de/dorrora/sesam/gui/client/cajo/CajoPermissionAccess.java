package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.PermissionService;
import de.dorrora.sesam.gui.client.SepFrame;

import gnu.cajo.invoke.Remote;

public class CajoPermissionAccess implements PermissionService {

    private final String SERVICE_NAME = "CajoRemotePermission"; //$NON-NLS-1$
    
    
    /**
     * Default URL, for example "//srv:4000/CajoRemotePermission". The no-argument constructor
     * replaces it when the host already carries a port.
     */
    String url = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Remote reference that every query uses; it stays null if the lookup threw.
     */
    Object serverStub;


    
    public CajoPermissionAccess() {
        super();
        // A host argument such as "srv:4000" already holds its port, so argPort is left out.
        if (containsPort(SepFrame.getArgMasterServer())) {
            url = "//" + SepFrame.getArgMasterServer() + "/" + SERVICE_NAME; //$NON-NLS-1$ //$NON-NLS-2$

        }
        try {
            serverStub = Remote.getItem(url);
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
    }

    /**
     * True only for a colon after the first character: "srv:4000" gives true, "srv" gives false.
     */
    private boolean containsPort(String server) {
        int i = server.indexOf(":"); //$NON-NLS-1$
        // e.g. "host:port"
        return (i > 0);
    }

    public CajoPermissionAccess(LocalDBConns dbConnection) {
        super();
        // The connection's server string must already include the port.
        url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME; //$NON-NLS-1$//$NON-NLS-2$
        try {
            serverStub = Remote.getItem(url);
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }        
    }
    
    public CajoPermissionAccess(String serverName, int serverPort) {
        super();
        url = "//" + serverName + ":" + serverPort + "/" + SERVICE_NAME; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        try {
            serverStub = Remote.getItem(url);
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }        
    }

    public boolean isInitSucessful() {
        Boolean b = Boolean.FALSE;
        try {
            b = (Boolean) Remote.invoke(serverStub, "isInitSucessful", null); //$NON-NLS-1$
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
        return b.booleanValue();
    }

    @Override
    public String isAvailable() {
        String retVal = null;
        try {
            retVal = (String) Remote.invoke(serverStub, "isAvailable", null); //$NON-NLS-1$
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
        return retVal;
    }


    /**
     * @param user
     * @return
     */
    @Override
    public boolean isOperator(String user) {
        // Starts as FALSE, so a failed call reads as "not an operator".
        Boolean b = Boolean.FALSE;
        try {
            b = (Boolean) Remote.invoke(serverStub, "isOperator", user); //$NON-NLS-1$
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
        return b.booleanValue();
    }

    /**
     * @param user
     * @return
     */
    @Override
    public String getAllowedClients(String user) {
        // Stays null when the remote call fails.
        String retVal = null;
        Object[] args = { user };
        try {
            retVal = (String) Remote.invoke(serverStub, "getAllowedClients", args); //$NON-NLS-1$
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
        return retVal;
    }
	/**
	 * @param user
	 * @param client
	 * @return
	 */
	@Override
	public boolean isRestoreAllowed(String user, String client) {
		Boolean b = Boolean.FALSE;
        // The arguments are sent in the order user, then client.
        Object[] args = { user,client };
		try {
			b = (Boolean) Remote.invoke(serverStub, "isRestoreAllowed", args); //$NON-NLS-1$
		} catch (Exception e){
        	ExceptionHandler.handleException(e);
		}
		// False both when restore is refused and when the call fails and is handled.
		return (b.booleanValue());
	}
    /**
     * @return CVS-ID
     */
    public String getCVSId() {
        // Returns a fixed version-control keyword string; no remote call is made.
        String retVal="$Id: CajoPermissionAccess.java,v 1.9 2011/07/29 14:15:48 jdoe Exp $"; //$NON-NLS-1$
        return retVal;
    }



}
