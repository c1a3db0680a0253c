/*
 * Holds the identity of one server connection: its name, IP address, RMI port (11401 unless set)
 * and a stored exception message. Callers set and read these values through the accessors, and
 * toString and getServerNameWithPort format name and port for logs and display.
 */
package de.dorrora.sesam.gui.client;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;

public class LocalDBConns {

	public String serverName;
	private String ipAddress;
	int rmiPort = 11401;
	String exceptionMessage = null;

	/** Creates a new instance of LocalDBConns */
	public LocalDBConns() {
	}

	public LocalDBConns(String mappingName, String serverName, String ipAddress, String rmiPort)
										throws ClassNotFoundException
											 , FileNotFoundException
											 , IOException
											 , SQLException {
		this.serverName   = serverName;
		this.ipAddress = ipAddress;
		// The port string goes through setRmiPort, so a value that does not parse leaves the
		// default 11401.
		setRmiPort(rmiPort);
	}
	public LocalDBConns(String mappingName, String serverName, String ipAddress, int rmiPort)
										throws ClassNotFoundException
											 , FileNotFoundException
											 , IOException
											 , SQLException
	{
		this.serverName   = serverName;
		this.ipAddress = ipAddress;
		this.rmiPort   = rmiPort;
	}
	public LocalDBConns(String serverName, String ipAddress, int rmiPort)
										throws ClassNotFoundException
											 , FileNotFoundException
											 , IOException
											 , SQLException
	{
		this.serverName   = serverName;
		this.ipAddress = ipAddress;
		this.rmiPort   = rmiPort;
	}


	  String getCVSId() {

	        return "$Id: LocalDBConns.java,v 1.27 2008/06/18 13:26:55 wf Exp $";//$NON-NLS-1$
	    }

	public int getRmiPort() {
		return rmiPort;
	}
	/**
	 * A null or non-numeric string leaves the current port unchanged: "abc" keeps 11401 on a new
	 * instance, while "11500" sets 11500.
	 */
	public void setRmiPort(String rmiPort) {
		try {
			this.rmiPort = Integer.valueOf(rmiPort);
		}
		catch(NumberFormatException nfe) {
		}
	}
	public void setRmiPort(int rmiPort) {
		this.rmiPort = rmiPort;
	}
	public String getExceptionMessage() {
		return exceptionMessage;
	}
	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// The IP address and exception message are left out of this text.
		StringBuffer sb = new StringBuffer();
		sb.append("LocalDBConns [");//$NON-NLS-1$
		sb.append("serverName=");//$NON-NLS-1$
		sb.append(this.getServerName());
		sb.append(", rmiPort=");//$NON-NLS-1$
		sb.append(this.getRmiPort());
		sb.append("]");		//$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * Joins name and port with a colon: name "srv1" with the default port gives "srv1:11401", and
	 * a null name shows as "null".
	 */
	public String getServerNameWithPort() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.getServerName());
		sb.append(":");
		sb.append(this.getRmiPort());
		return sb.toString();
	}

}
