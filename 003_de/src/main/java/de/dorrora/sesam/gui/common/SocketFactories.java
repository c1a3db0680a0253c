/*
 * Supplies RMI socket factories whose sockets time out after 30 seconds, building each factory on
 * first request and caching it in this object. The setters replace a cached factory with the
 * caller's own, and passing null makes the next getter build the default again.
 */
package de.dorrora.sesam.gui.common;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;
import java.rmi.server.RMIServerSocketFactory;

/**
 * Helper class to provide RMI socket factories with a socket timeout.
 * 
 */
public class SocketFactories {

    RMIClientSocketFactory clientSocketFactory = null;

    RMIServerSocketFactory serverSocketFactory = null;

    public RMIClientSocketFactory getClientSocketFactory() {
	if (clientSocketFactory == null) {

	    clientSocketFactory = new RMIClientSocketFactory() {
		public int dataServerTimeOut = 30 * 1000;

		@Override
		public final Socket createSocket(String host, int port) throws IOException {
		    Socket clientSocket = new Socket(host, port);

		    // A blocking read on this socket throws SocketTimeoutException after 30000 ms without
		    // data; turning linger off lets close return at once.
		    clientSocket.setSoTimeout(dataServerTimeOut);
		    clientSocket.setSoLinger(false, 0);
		    return clientSocket;
		}

	    };
	}
	return clientSocketFactory;

    }

    /**
     * Replaces the factory that getClientSocketFactory returns.
     */
    public void setDataServerSocketFactory(RMIClientSocketFactory dataServerSocketFactory) {
	this.clientSocketFactory = dataServerSocketFactory;
    }

    public RMIServerSocketFactory getServerSocketFactory() {
	if (serverSocketFactory == null) {

	    serverSocketFactory = new RMIServerSocketFactory() {
		public int serverSocketTimeOut = 30 * 1000;

		@Override
		public ServerSocket createServerSocket(int port) throws IOException {
		    ServerSocket serverSocket = new ServerSocket(port);
		    // accept on this socket throws SocketTimeoutException when no client connects within
		    // 30000 ms.
		    serverSocket.setSoTimeout(serverSocketTimeOut);
		    return serverSocket;
		}

	    };
	}
	return serverSocketFactory;
    }

    public void setServerSocketFactory(RMIServerSocketFactory serverSocketFactory) {
	this.serverSocketFactory = serverSocketFactory;
    }

    /**
     * Holds the CVS-ID.
     * 
     * @return the CVS id of the module
     */
    String getCVSId() {
	return "$Id: SocketFactories.java,v 1.2 2009/06/05 09:10:09 dev2 Exp $";
    }

}
