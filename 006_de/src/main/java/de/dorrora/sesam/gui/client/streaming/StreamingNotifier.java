/*
 * Starts the client side of streaming: main takes host and port from the LocalDBConns and builds a
 * StreamingSubscriber for the "CajoStreaming" service, whose constructor registers it with the
 * server; a RemoteException is printed.
 */
package de.dorrora.sesam.gui.client.streaming;

import de.dorrora.sesam.gui.client.LocalDBConns;

import java.rmi.RemoteException;

public class StreamingNotifier {

	private StreamingSubscriber streamingSubscriber = null;

	 private  StreamingNotifier(String host, Integer port, String service) {
		 try {
			streamingSubscriber = new StreamingSubscriber(host, port, service);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	 }
	 
	 public static void main(LocalDBConns localDBConns) {
		 String service = "CajoStreaming";
		 new StreamingNotifier(localDBConns.getServerName(),localDBConns.getPort(), service);
	 }
	 
}
