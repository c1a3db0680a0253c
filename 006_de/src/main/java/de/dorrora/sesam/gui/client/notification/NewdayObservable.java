package de.dorrora.sesam.gui.client.notification;

import java.util.Observable;

/**
 * Shared observable for the server's "newday" notifications: NotificationsAgent marks it changed
 * and passes the notification to the observers (e.g. Protocol), which refresh for the new sesam
 * day.
 */
@SuppressWarnings("deprecation")
public final class NewdayObservable extends Observable {

	private static final NewdayObservable INSTANCE = new NewdayObservable();

	private NewdayObservable() {
	}

	public static NewdayObservable getInstance() {
		return INSTANCE;
	}

	/**
	 * Public, so that the notification handler can mark the change before notifying.
	 */
	@Override
	public synchronized void setChanged() {
		super.setChanged();
	}
}
