/*
 * Client-side proxy that forwards vSphere queries and settings to a remote service named
 * CajoRemoteVSphere through cajo. The caller passes the vSphere endpoint URL and credentials with
 * every call, and the remote side does the work. The stub is resolved once in a constructor and
 * shared by all methods. Error handling differs from method to method. Some methods hand failures
 * to ExceptionHandler and return null or false. loginVSphere and getVMAccess unwrap the cause and
 * rethrow it. isCBTEnabled, getAllVirtualMachineNamesWithItsDataCenter, bufferVSphereServer and
 * getVMByClient let exceptions propagate.
 */
package de.dorrora.sesam.gui.client.cajo;

import com.vmware.vim25.InvalidLogin;
import com.vmware.vim25.SystemError;

import de.dorrora.sesam.extensions.vmware.vsphere.data.VMData;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFrame;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.common.VSphereAccess;
import de.dorrora.sesam.gui.common.VSphereInfo;
import de.dorrora.sesam.gui.common.info.Client;
import de.dorrora.sesam.gui.common.info.VMwithDS;
import de.dorrora.sesam.gui.common.info.VMwithOS;

import gnu.cajo.invoke.Remote;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

public class CajoVSphereAccess implements VSphereAccess
{

    private final String SERVICE_NAME = "CajoRemoteVSphere";
    /**
     * Default URL for the master server and global port; both constructors overwrite it.
     */
    private String       url          = "//" + SepFrame.getArgMasterServer() + ":" + SepFrame.argPort + "/" + SERVICE_NAME;
    private Object       serverStub;
    /**
     * Only the (String, int) constructor changes this value. With the LocalDBConns constructor it
     * keeps the master server name.
     */
    private String       serverName   = SepFrame.getArgMasterServer();

    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    
    String _url = null;
    String _user = null;
    String _password = null;
    
    public CajoVSphereAccess(LocalDBConns localDBConns)
    {
        // Fails fast with NullPointerException before any URL is built.
        if (localDBConns == null || localDBConns.serverName == null)
        {
            throw new NullPointerException(
                    "dbConnection of CajoVSphereAccess cannot have null value" );
        }

        url = "//" + localDBConns.getServerNameWithPort() + "/" + SERVICE_NAME;
        try
        {
            serverStub = Remote.getItem( url );
        } catch (Exception ex)
        {
            // A failed lookup is silent here and leaves the stub null, unlike the (String, int)
            // constructor, which throws.
            serverStub = null;
        }
    }

    public void setVMAuthorisationData(String server,String user,String password){
    	_url = "https://" + server + "/sdk";
    	_user = user;
    	_password = password;
    }
    
    /**
     * Lookup failures propagate to the caller from this constructor.
     */
    public CajoVSphereAccess(String serverName, int port) throws Exception
    {
        setServerName( serverName );
        url = "//" + getServerName() + ":" + port + "/" + SERVICE_NAME;
        serverStub = Remote.getItem( url );
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Vector<String> getDatastores(String url, String username,
            String password, String Hostsystem)
    {
    	
        // Returns null when the remote call fails, after ExceptionHandler has seen the exception.
        Vector<String> datastore = null;
        Object[] args = new Object[] { url, username, password, Hostsystem };
        String method = "getDatastores";
        
        try
        {
            datastore = (Vector<String>) Remote.invoke( serverStub, method, args );
        } catch (Exception ex)
        {
            ExceptionHandler.handleException( ex );
        }

        return datastore;
    }
 
    /**
     * Manual check that connects to example hosts and prints the datastores, datacenters and host
     * systems that come back.
     */
    public static void main(String[] args) throws Exception
    {
    	
    	CajoVSphereAccess access = new CajoVSphereAccess( "master.example", 11408 );
    	
    	access.setVMAuthorisationData("vcenter.example", "Administrator", "<password>");    	
    	
		Vector<String> r = access.getDatastores( "https://vcenter.example/sdk",
				"Administrator", "<password>", "esxhost.example");
    	
		System.out.println( r != null ? "datastore: " + r.toString()
				: "No Datastore found" );

		r = access.getDatacenters( "https://vcenter.example/sdk", "Administrator",
				"<password>" );

    	System.out.println(r != null ? "datacenter: " + r.toString() : "No Datastore found");
    	
		r = access.getHostSystems( "https://vcenter.example/sdk", "Administrator",
				"<password>", "datacenter1" );
    	
		System.out.println( r != null ? "hostsystems: " + r.toString()
				: "No Datastore found" );

    }

    @SuppressWarnings("unchecked")
    @Override
    public Vector<String> getDatacenters(String url, String username,
            String password)
    {
        Vector<String> datastore = null;
        Object[] args = new Object[] { url, username, password };
        String method = "getDatacenters";
        
        try
        {
            datastore = (Vector<String>) Remote.invoke( serverStub, method, args );
        } catch (Exception ex)
        {
            ExceptionHandler.handleException( ex );
        }

        return datastore;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Vector<String> getHostSystems(String url, String username,
            String password, String datacenter)
    {
        Vector<String> datastore = null;
        Object[] args = new Object[] { url, username, password, datacenter };
        String method = "getHostSystems";
        
        try
        {
            datastore = (Vector<String>) Remote.invoke( serverStub, method, args );
        } catch (Exception ex)
        {
            ExceptionHandler.handleException( ex );
        }

        return datastore;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Vector<VMwithOS> getAllVirtualMachineNames(String url,
            String username, String password, String Datacenter)
    {
        // Null on failure, the same as the other list lookups.
        Vector<VMwithOS> vmWithOs = null;
        Object[] args = new Object[] { url, username, password, Datacenter };
        String method = "getAllVirtualMachineNames";
        
        try
        {
            vmWithOs = (Vector<VMwithOS>) Remote.invoke( serverStub, method, args );
        } catch (Exception ex)
        {
            ExceptionHandler.handleException( ex );
        }

        return vmWithOs;
    }

    @Override
    public boolean loginVSphere(String url, String username, String password)
            throws Exception
    {
        boolean loginVSphere = false;
        Object[] args = new Object[] { url, username, password };
        String method = "loginVSphere";
        
        try
        {
            // The result is unboxed from Boolean into the primitive flag.
            loginVSphere = (Boolean) Remote.invoke( serverStub, method, args );
        } catch (Exception ex)
        {
            // Rethrows the underlying cause, such as the remote exception carried by an
            // InvocationTargetException, so callers see the real login error. When the cause is
            // null or not an Exception, the caught exception itself is thrown.
            if (ex.getCause() != null && ex.getCause() instanceof Exception)
            {
                throw (Exception) ex.getCause();
            } else {
                throw ex;
            }
        }

        return loginVSphere;
    }

    @Override
    public String getVMAccess(String url, String username, String password,
            String vm, String elem) throws Exception
    {
        String retVal = null;
        Object[] args = new Object[] { url, username, password, vm, elem };
        String method = "getVMAccess";
        
        try
        {
            retVal = (String) Remote.invoke( serverStub, method, args );
        } catch (Exception ex)
        {
            // Both InvalidLogin and SystemError causes become a fresh InvalidLogin, so callers
            // handle them as one login failure. Other Exception causes are rethrown. When there is
            // no such cause, nothing is thrown and null is returned.
            if (ex.getCause() instanceof InvalidLogin || ex.getCause() instanceof SystemError)
            {
                throw new InvalidLogin();
            }
            else if (ex.getCause() != null && ex.getCause() instanceof Exception)
            {
                throw (Exception) ex.getCause();
            }

        }

        return retVal;
    }

    @Override
    public String getApiVersion(String url, String username, String password)
            throws Exception
    {
        // Null when the remote call fails.
        String version = null;
        Object[] args = new Object[] { url, username, password };
        String method = "getApiVersion";
        
        try
        {
            version = (String) Remote.invoke( serverStub, method, args );
        } catch (Exception ex)
        {
            ExceptionHandler.handleException( ex );
        }

        return version;
    }

    @Override
    public VSphereInfo getVSphereInformation(String url, String username,
            String password, String vm) throws Exception
    {
        VSphereInfo version = null;
        Object[] args = new Object[] { url, username, password, vm };
        String method = "getVSphereInformation";
        
        try
        {
            version = (VSphereInfo) Remote.invoke( serverStub, method, args );
        } catch (Exception ex)
        {
            ExceptionHandler.handleException( ex );
        }

        return version;
    }

    @Override
    public Boolean isCBTEnabled(String url, String username, String password,
            String vm, String datacenter) throws Exception
    {
        boolean cbtEnabled = false;
        Object[] args = new Object[] { url, username, password, vm, datacenter };
        String method = "isCBTEnabled";
        
        // Not guarded, so invocation errors reach the caller. The Boolean is unboxed here and
        // boxed again on return.
        cbtEnabled = (Boolean) Remote.invoke( serverStub, method, args );
        
        return cbtEnabled;
    }
    
    @Override
    public void enableCBT(String url, String username, String password,
            String vm, String datacenter, boolean enable)
            throws Exception
    {
        boolean cbtEnabled = false;
        // enable is autoboxed so it fits the Object argument array.
        Object[] args = new Object[] { url, username, password, vm, datacenter, enable };
        String method = "enableCBT";
        
        // A VMException, whether thrown directly or as the cause of an InvocationTargetException,
        // is only logged at info level. Any other Exception cause is rethrown, and everything else
        // goes to ExceptionHandler.
        try {
        	cbtEnabled = (Boolean) Remote.invoke( serverStub, method, args );
        } catch (VMException vmex) {
        	sesamLogger.info( vmex.getMessage() );
        } catch (InvocationTargetException invex) {
        	if (invex.getCause() != null && invex.getCause() instanceof VMException) {
        		sesamLogger.info( ((VMException) invex.getCause()).getMessage() );
        	} else if (invex.getCause() instanceof Exception) {
        		throw (Exception) invex.getCause();
        	} else {
        		ExceptionHandler.handleException( invex );
        	}
        } catch (Exception ex) {
        	ExceptionHandler.handleException( ex );
        }
    }

	@SuppressWarnings("unchecked")
	@Override
	public Vector<VMwithDS> getAllVirtualMachineNamesWithItsDataCenter(String url,
            String username, String password)throws Exception {
       Vector<VMwithDS> datastore = null;
       Object[] args = new Object[] { url, username, password };
       String method = "getAllVirtualMachineNamesWithItsDataCenter";

       // Errors propagate to the caller unchanged.
       datastore = (Vector<VMwithDS>) Remote.invoke( serverStub, method, args );
    
  
       
		return datastore;

	}
	
	@Override
	public void bufferVSphereServer(Client client) throws Exception{
		 String method = "bufferVSphereServer";
		 Object[] args= new Object[]{client};
		 // The remote result is ignored, and any failure propagates.
		 Remote.invoke(serverStub, method, args);
		
	}

	@Override
	public VMData getVMByClient(String name) throws Exception {
	
		VMData datastore = null;
	       Object[] args = new Object[] { name };
	       String method = "getVMByClient";

	       // Returns whatever VMData the remote side gives for the client name, and errors
	       // propagate.
	       datastore = (VMData) Remote.invoke( serverStub, method, args );
		return datastore;
	}
}
