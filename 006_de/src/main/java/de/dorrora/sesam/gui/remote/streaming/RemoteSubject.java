/*
 * Server object that subscribers reach remotely. The constructor publishes it through cajo's
 * ItemServer under the service name, registerInterest adds a subscriber, and notifyObservers
 * pushes a StreamingInfo to each one. Each delivery runs on its own thread, and a RemoteException
 * drops that subscriber from the list. Messages sent while nobody is registered can be kept in a
 * small backlog, which the next delivery pass hands to the first observer and then clears.
 */
package de.dorrora.sesam.gui.remote.streaming;

import gnu.cajo.utils.ItemServer;

import java.rmi.AccessException;
import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Vector;

public class RemoteSubject extends UnicastRemoteObject implements RemoteSubjectService {
	private static final long serialVersionUID = -7607299881944075395L;
	/*
	* Store list of RemoteSubscriber objects.
	*/
	private Vector observers = null;
	private String service = "SUBJECT";
	/** Holds value of property unhandledInfos. */
	private Vector unhandledInfos = null;
	/** Holds value of property useDelayedNotification. */
	private boolean useDelayedNotification = false;

	public RemoteSubject(String service) throws RemoteException {
		observers = new Vector();
		unhandledInfos = new Vector();
		this.service = service;
		try {
			ItemServer.bind(this, service);
		}
		catch(AccessException ex) {
			ex.printStackTrace();
		}
	}
	/**
	* RemoteSubjectService
	* registerInterest
	*
	* @param observer RemoteSubscriberService reference to RemoteSubsciber
	*/
	@Override
	public void registerInterest(RemoteSubscriberService observer) 
			throws RemoteException, ServerNotActiveException {
		observers.addElement(observer); 
		// A new subscriber triggers a pass, so any backlog is flushed now rather than at the next
		// real message.
		if (!unhandledInfos.isEmpty()) {
			notifyObservers(null);
		}
	}

	/**
	* RemoteSubjectService
	* notifyObservers
	*
	* @param noteInfo StreamingInfo data object to send
	*/	
	@Override
	public void notifyObservers(final StreamingInfo noteInfo)  
			throws RemoteException, ServerNotActiveException {
			if (observers.isEmpty()) {
			// Only the addElement is guarded; the size check below runs whenever no observer is
			// registered. Example: with 9 entries queued, a tenth is added, size 10 exceeds 9, and
			// the oldest is removed, so at most 9 are kept.
			if (useDelayedNotification) 
				unhandledInfos.addElement(noteInfo);
			// Attention: the backlog is bounded, because
			// registerInterest() calls this method internally.
			if (unhandledInfos.size() > 9) {
				unhandledInfos.removeElementAt(0);
			}
		}
		Enumeration enumObservers = observers.elements();
		while (enumObservers.hasMoreElements()){
			final RemoteSubscriberService observer 
					= (RemoteSubscriberService) enumObservers.nextElement();
			notify(observer, noteInfo);
			if (!unhandledInfos.isEmpty()) {
				Enumeration enumUnhandledInfos = unhandledInfos.elements();  
				while (enumUnhandledInfos.hasMoreElements()) {
					notify(observer,(StreamingInfo) enumUnhandledInfos.nextElement());
				}           
				unhandledInfos.clear();
			}
		}
	}
	
	private void notify(final RemoteSubscriberService observer, final StreamingInfo noteInfo) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					observer.sendNotify(noteInfo);
				} catch (RemoteException exception) {
					observers.removeElement(observer);
					exception.printStackTrace();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		});
		t.start();
	}
}
