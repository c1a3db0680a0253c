/*
 * Server-side entry point for streaming. bind creates one shared instance wrapping a RemoteSubject
 * published under the given service name, and the static notify forwards each StreamingInfo
 * through it to the registered subscribers.
 */
package de.dorrora.sesam.gui.remote.streaming;

import java.rmi.RemoteException;

public class RemoteStreamingServer {

	private static RemoteStreamingServer remoteNotificationServer = null;
	private RemoteSubjectService remoteSubjectService = null;
	
	

	public RemoteStreamingServer() {
	}

   public RemoteStreamingServer(String service) {
  	 try {
			remoteSubjectService = new RemoteSubject(service);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}	

	public void notifyObserver(StreamingInfo noteInfo) {
		try {
			remoteSubjectService.notifyObservers(noteInfo);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public RemoteStreamingServer getRemoteStreamingServer() {
		return remoteNotificationServer;
	}
	
	/**
	 * bind must have run first, since this dereferences the instance that only bind assigns.
	 */
	public static void notify(StreamingInfo noteInfo) {
		remoteNotificationServer.notifyObserver(noteInfo);
	}
	
	public static void bind(String service) {
		remoteNotificationServer = new RemoteStreamingServer(service);
	}
}
