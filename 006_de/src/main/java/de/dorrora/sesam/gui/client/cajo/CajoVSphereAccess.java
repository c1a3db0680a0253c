/*
 * Forwards vSphere requests (datastores, datacenters, VM access, VM lookup by client, CBT resets)
 * to a remote Cajo service object looked up from the server of a LocalDBConns. The constructor
 * resolves the stub once. Each method packs its arguments into an Object array and calls
 * Remote.invoke with the method name as a string, then casts the result. Error handling differs by
 * method: getDatastores, getDatacenters and resetCBT report to ExceptionHandler. getVMAccess and
 * softResetCBT unwrap the cause and rethrow it. getVMByClient lets every exception propagate.
 */
package de.dorrora.sesam.gui.client.cajo;

import com.vmware.vim25.deprecated.InvalidLogin;
import com.vmware.vim25.deprecated.SystemError;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.Frame;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.common.IVSphereAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.model.dto.VMServer;
import de.dorrora.sesam.model.dto.VMDto;

import gnu.cajo.invoke.Remote;

import java.util.List;

public class CajoVSphereAccess implements IVSphereAccess {
	private final String SERVICE_NAME = "CajoRemoteVSphere";
	/**
	 * This default is never used for a lookup, because the constructor either replaces it or
	 * throws.
	 */
	private String url = "//" + Frame.argMasterServer + ":" + Frame.argPort + "/" + SERVICE_NAME;
	private Object serverStub;
	/**
	 * Held apart from url: changing it through setServerName does not change which service is
	 * called.
	 */
	private String serverName = Frame.argMasterServer;
    SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public CajoVSphereAccess(LocalDBConns dbConnection) {
		if (dbConnection != null && dbConnection.getServerName() != null) {
			url = "//" + dbConnection.getServerNameWithPort() + "/" + SERVICE_NAME;
			try {
				// If the lookup fails, the stub is set to null without any report, and later calls
				// go through each method's own error handling.
				serverStub = Remote.getItem(url);
			} catch (Exception e) {
				serverStub = null;
			}
		} else
			throw new NullPointerException(
					"dbConnection of CajoVSphereAccess cannot have null value");
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

    public List<String> getDatastores(VMServer vmServer, String hostsystem) {
		Object[] args = { vmServer, hostsystem };
		String method = "getDatastores";
		try {
			return (List<String> ) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
			return null;
		}
	}

	@Override
	public List<String> getDatacenters(VMServer vmServer) {
		Object[] args = { vmServer };
		String method = "getDatacenters";
		try {
			return (List<String> ) Remote.invoke(serverStub, method, args);
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
			return null;
		}
	}

	@Override
	public String getVMAccess(VMServer vmServer, String vmMachine, String elem) throws Exception {
		Object[] args = { vmServer, vmMachine, elem };
		String method = "getVMAccess";
		try {
			return (String) Remote.invoke(serverStub, method, args);
        } catch (Exception e) {
            // An InvalidLogin or a SystemError cause both surface as a fresh InvalidLogin, so
            // callers see a single login-failure type. Any other Exception cause is rethrown as it
            // is, and with no cause the method returns null.
            if (e.getCause() instanceof InvalidLogin || e.getCause() instanceof SystemError) {
                throw new InvalidLogin();
            } else if (e.getCause() != null && e.getCause() instanceof Exception) {
                throw (Exception) e.getCause();
            } else {
                return null;
            }
        }
    }

    public VMDto getVMByClient(VMServer vmServer, String name, String ip) throws Exception {
		Object[] args = { vmServer, name, ip };
		String method = "getVMByClient";
		return (VMDto) Remote.invoke(serverStub, method, args);
	}

	@Override
	public void resetCBT(VMServer vmServer, VMDto vmDto) throws Exception {
		Object[] args = { vmServer, vmDto };
		sesamLogger.info("Hard reset CBT of VM '" + vmDto.getName() + "'");
		String method = "resetCBT";
		try {
			Remote.invoke(serverStub, method, args);
			sesamLogger.info("Stop VM completed successfully");
		} catch (Exception e) {
			ExceptionHandler.handleException(e);
		}
	}

	@Override
	public void softResetCBT(VMServer vmServer, VMDto vmDto) throws Exception {
		Object[] args = { vmServer, vmDto };
		sesamLogger.info("Reset CBT of VM '" + vmDto.getName() + "'");
		String method = "softResetCBT";
		try {
			Remote.invoke(serverStub, method, args);
			sesamLogger.info("Stop VM completed successfully");
		} catch (Exception e) {
			// Only a VMException cause reaches the caller. Any other failure goes to
			// ExceptionHandler, and the method then returns normally.
			if (e.getCause() != null && e.getCause() instanceof VMException) {
				throw (VMException) e.getCause();
			} else {
				ExceptionHandler.handleException(e);
			}
		}
	}
}
