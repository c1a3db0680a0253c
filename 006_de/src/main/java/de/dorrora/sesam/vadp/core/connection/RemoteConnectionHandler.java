/*
 * Manages a vSphere buffer connection to one remote server and hands out remote services that
 * share its login. The target server is the vCenter name when set, otherwise the server name. The
 * setters must supply the server and user before getConnectable or getRuntimeState first run,
 * because both cache what they build from the fields at that moment. refreshConnection checks the
 * connection the base class holds for that server, reconnects it or opens a new one, and throws
 * once two attempts leave it dead. The tag and custom attribute services run on one shared
 * RuntimeState, while the virtual machine service receives this handler itself.
 */
package de.dorrora.sesam.vadp.core.connection;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferConnectionHandler;
import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnectable;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionManager;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionSettings;
import de.dorrora.sesam.buffer.vsphere.connection.VSphereBufferConnector;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.restapi.service.exceptions.VMException;
import de.dorrora.sesam.vadp.core.MainImpl;
import de.dorrora.sesam.vadp.core.services.AbstractRemoteService;
import de.dorrora.sesam.vadp.core.services.RemoteCustomAttributesService;
import de.dorrora.sesam.vadp.core.services.RemoteTaggingService;
import de.dorrora.sesam.vadp.core.services.RemoteVirtualMachineService;
import de.dorrora.sesam.vadp.core.state.RuntimeState;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public final class RemoteConnectionHandler extends AbstractBufferConnectionHandler {

    private String serverUrl;
    private String serverName;
    private String vcenterName;
    private String userName;
    private String password;
    private IBufferConnectionSettings connectionSettings;
    /**
     * Built once by getConnectable from the login fields; setters called later do not change it.
     */
    private IBufferConnectable connectable;
    private RuntimeState runtimeState;

    private RemoteTaggingService taggingService;
    private RemoteCustomAttributesService customAttributesService;
    private RemoteVirtualMachineService virtualMachineService;

    /**
     * Registers a vSphere connector for the VSPHERE connectable type, which is the type
     * getConnectable builds.
     */
    public RemoteConnectionHandler() {
	super();
	IBufferConnectionManager cm = getConnectionManager();
	assert cm != null;
	cm.registerConnector(IBufferConnectable.BufferConnectableType.VSPHERE, new VSphereBufferConnector());
    }

    public String getRemoteServer() {
	// A non-blank vCenter name wins. For example, vcenter "vc1" and server "esx1" give "vc1",
	// while a blank vcenter gives "esx1". If both are blank, serverName is returned as it is.
	String server = vcenterName;
	if (StringUtils.isBlank(server)) {
	    server = serverName;
	}
	return server;
    }

    public IBufferConnectable getConnectable() {
	// Stays null while the server or user is blank, so a later call can still build it. The
	// password is passed on unchecked.
	if (connectable == null) {
	    String server = getRemoteServer();
	    if (StringUtils.isNotBlank(server) && StringUtils.isNotBlank(userName)) {
		connectable = new DefaultBufferConnectable(server, null, userName, password, IBufferConnectable.BufferConnectableType.VSPHERE, connectionSettings);
	    }
	}
	return connectable;
    }

    /**
     * Returns false when no server is known or the held connection is alive. Returns true when
     * some attempt finished without a BufferException.
     */
    public boolean refreshConnection() throws VMException {
	String server = getRemoteServer();
	if (StringUtils.isBlank(server)) {
	    return false;
	}
	boolean reconnected = false;
	IBufferConnection connection = getConnection(server);
	if (connection == null || !connection.isAlive()) {
	    int count = 0;
	    do {
		SBCLogger.getInstance().info("VMware vSphere connection to server '" + server + "' failed. Try to reconnect ("
			+ (count + 1) + "/2).");
		try {
		    // An existing dead connection is reconnected in place. Without one, a new connection
		    // is opened and stored under the server key so that getConnection finds it next time.
		    if (connection != null) {
			reconnect(connection);
		    } else {
			if (getConnectable() != null) {
			    connection = connect(getConnectable());
			    if (connection != null) {
				setConnection(server, connection);
			    }
			}
		    }
		    // A BufferException skips this line and is swallowed; the liveness check below decides
		    // whether to try again.
		    reconnected = true;
		} catch (BufferException e) {
		    // do nothing
		}
		if (connection == null || !connection.isAlive()) {
		    // Trace: after the first failed attempt count is 0, so the sleep is 0 ms and count
		    // becomes 1. After the second failed attempt the sleep is 10 s and count becomes 2,
		    // which ends the loop.
		    if (count < 2) {
			try {
			    Thread.sleep(10 * count * 1000L);
			} catch (InterruptedException ex) {
			    // do nothing
			}
		    }
		    count++;
		} else {
		    break;
		}
	    } while (count < 2);
	    // Reached with a dead connection only after both attempts failed.
	    if ((connection == null || !connection.isAlive()) && count >= 2) {
		throw new VMException("Lost connection to VMware vSphere server '" + server
			+ "'. Reconnecting the connection failed. Maximum count of retries reached.");
	    }
	}
	return reconnected;
    }

    @SuppressWarnings("unchecked")
    public <V extends AbstractRemoteService> V getRemoteService(Class<V> clazz) {
	assert clazz != null;
	Object o = null;
	if (RemoteTaggingService.class.equals(clazz)) {
	    if (taggingService == null) {
		taggingService = new RemoteTaggingService(getRuntimeState());
	    }
	    o = taggingService;
	} else if (RemoteCustomAttributesService.class.equals(clazz)) {
	    if (customAttributesService == null) {
		customAttributesService = new RemoteCustomAttributesService(getRuntimeState());
	    }
	    o = customAttributesService;
	} else if (RemoteVirtualMachineService.class.equals(clazz)) {
	    if (virtualMachineService == null) {
		virtualMachineService = new RemoteVirtualMachineService(this);
	    }
	    o = virtualMachineService;
	}
	return (V) o;
    }

    /**
     * The state the vadp services (tags, custom attributes) run on: its connection handler connects
     * to this handler's server with this handler's login. Made on first use.
     */
    public RuntimeState getRuntimeState() {
	if (runtimeState == null) {
	    runtimeState = new MainImpl().getRuntimeState();
	    Map<String, String> parameter = runtimeState.getConfiguration().getNamedParameter();
	    // The values are copied once, when the state is created, so later setter calls do not
	    // reach it. The vcenter entry is written only when non-blank; username and password are
	    // written even if null.
	    parameter.put("server", serverName);
	    if (StringUtils.isNotBlank(vcenterName)) {
		parameter.put("vcenter", vcenterName);
	    }
	    parameter.put("username", userName);
	    parameter.put("password", password);
	}
	return runtimeState;
    }

    public String getServerUrl() {
	return serverUrl;
    }

    public String getServerName() {
	return serverName;
    }

    public String getVcenterName() {
	return vcenterName;
    }

    public String getUserName() {
	return userName;
    }

    public String getPassword() {
	return password;
    }

    public IBufferConnectionSettings getConnectionSettings() {
	return connectionSettings;
    }

    public void setServerUrl(String serverUrl) {
	this.serverUrl = serverUrl;
    }

    public void setServerName(String serverName) {
	this.serverName = serverName;
    }

    public void setVcenterName(String vcenterName) {
	this.vcenterName = vcenterName;
    }

    public void setUserName(String userName) {
	this.userName = userName;
    }

    public void setPassword(String password) {
	this.password = password;
    }

    public void setConnectionSettings(IBufferConnectionSettings connectionSettings) {
	this.connectionSettings = connectionSettings;
    }

}
