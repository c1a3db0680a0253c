package de.dorrora.sesam.gui.client.cajo;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.PreferenceService;
import de.dorrora.sesam.gui.client.SepFrame;

import gnu.cajo.invoke.Remote;

import java.lang.reflect.InvocationTargetException;
import java.util.NoSuchElementException;

public class CajoPreferenceAccess implements PreferenceService {

    private final String SERVICE_NAME = "CajoRemotePreference"; //$NON-NLS-1$
        
    /**
     * Default URL, for example "//srv:4000/CajoRemotePreference". The no-argument constructor
     * replaces it when the host already carries a port.
     */
    String url = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME; //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Shared by every forwarded call; it stays null if the lookup threw.
     */
    Object serverStub;


    public CajoPreferenceAccess() {
        super();
        // A host argument such as "srv:4000" already holds its port, so argPort is not appended.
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
     * True only for a colon after the first character, as in "host:port".
     */
    private boolean containsPort(String server) {
        int i = server.indexOf(":"); //$NON-NLS-1$
//        e.g. "host:port"
        return (i>0);
    }
    
    public CajoPreferenceAccess(LocalDBConns dbConnection ) {
        super();
        // The connection's server string must already include the port.
        url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME; //$NON-NLS-1$//$NON-NLS-2$
        try {
          serverStub = Remote.getItem(url);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        
    }
    
    public CajoPreferenceAccess(String serverName, int serverPort ) {
        super();
        url = "//" + serverName + ":" + serverPort + "/" + SERVICE_NAME; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        try {
          serverStub = Remote.getItem(url);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }
        
    }


    @Override
    public boolean isInitSucessful() {
        Boolean b = Boolean.FALSE;
        try {
            b = (Boolean)Remote.invoke(serverStub, "isInitSucessful", null); //$NON-NLS-1$
        } catch (Exception e){
            ExceptionHandler.handleException(e);
        }
        return b.booleanValue();
    }

    @Override
    public String isAvailable() {
        String retVal = null;
        try {
            retVal = (String)Remote.invoke(serverStub, "isAvailable", null); //$NON-NLS-1$
        } catch (Exception e){
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }

    @Override
    public void initConfig(String componentName, 
            String guiUser  ) 
            {
            	// The arguments are sent in the order component, then user. Because the method
            	// returns nothing, a failure shows only through ExceptionHandler.
            	Object[] args = { componentName, guiUser };
            	try {
            		Remote.invoke(serverStub, "initConfig",args); //$NON-NLS-1$
            	} catch (Exception e) {
                    ExceptionHandler.handleException(e);
            	}
            }
    /**
     * @param key
     * @param value
     * @return
     */
    @Override
    public boolean setProperty(String key, Object value) {
    	
        // Starts as FALSE, so a failed write reports false.
        Boolean b = Boolean.FALSE;
        Object[] args = { key, value };
        try {
            b = (Boolean)Remote.invoke(serverStub, "setProperty", args); //$NON-NLS-1$
        } catch (Exception e){
            ExceptionHandler.handleException(e);
        }
        return b.booleanValue();
    }

    @Override
    public boolean setProperty(String key, int value) {
        
        // Boxes the value, so setProperty("k", 5) sends Integer 5 through the Object overload.
        return setProperty(key, new Integer(value));
    }
    
    @Override
    public boolean setProperty(String key, boolean value) {
        
        // Boxes the flag and sends it through the same Object overload.
        return setProperty(key, new Boolean(value));
    }
    
    
    /**
     * @param key
     * @return
     */
    @Override
    public Object getProperty(String key) {
        // Stays null both when the remote call fails and when the remote method itself returns
        // null.
        Object retVal = null;
        Object[] args = { key };
        try {
            retVal = Remote.invoke(serverStub, "getProperty",args); //$NON-NLS-1$
        } catch (Exception e){
            ExceptionHandler.handleException(e);
        }
        return retVal;
    }
    /**
     * @param key
     * @return
     */
    @Override
    public int getInt(String key) {
        // Falls back to -1 on failure, so a stored value of -1 cannot be told apart from a failed
        // read.
        Integer retVal = new Integer(-1);
        try {
            retVal = (Integer)Remote.invoke(serverStub, "getInt",key); //$NON-NLS-1$
        } catch (Exception e){
            // NoSuchElementException and InvocationTargetException are dropped without reporting,
            // and getInt quietly returns -1. Any other exception is reported and also yields -1.
            if (!(e instanceof NoSuchElementException) && !(e instanceof InvocationTargetException )) {
                ExceptionHandler.handleException(e);
            }
        }
        return retVal.intValue();
    }
    
    @Override
    public boolean getBoolean(String key) {
        // Falls back to false on failure.
        Boolean b = new Boolean(false);
        try {
            b = (Boolean)Remote.invoke(serverStub, "getBoolean",key); //$NON-NLS-1$
        } catch (Exception e) {
            // Only InvocationTargetException is dropped silently here; every other exception is
            // reported, and false is returned.
            if (!(e instanceof InvocationTargetException)) {
                ExceptionHandler.handleException(e);
            }
        }
        return b.booleanValue();
    }
    
	@Override
	public boolean setUp() {
		// Returns false if the remote setUp call fails.
		Boolean b = new Boolean(false);
        try {
            b = (Boolean)Remote.invoke(serverStub, "setUp",null); //$NON-NLS-1$
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
        }
        return b.booleanValue();
	}
	
	@Override
	public boolean tearDown() {
		// Returns false if the remote tearDown call fails.
		Boolean b = new Boolean(false);
        try {
            b = (Boolean)Remote.invoke(serverStub, "tearDown",null); //$NON-NLS-1$
            
        } catch (Exception e) {
        	ExceptionHandler.handleException(e);
    	}
        return b.booleanValue();
	}

	public String getCVSId() {
		// A fixed version-control keyword string, returned without any remote call.
		final String retVal = "$Id: CajoPreferenceAccess.java,v 1.14 2010/07/06 07:06:28 sesam Exp $"; //$NON-NLS-1$
		return retVal;
	}

}
