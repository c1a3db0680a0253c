package de.dorrora.sesam.gui.client.wizard.search;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.Observable;
import java.util.Observer;

/**
 * Keeps the last string passed to update. Any other argument, including null, throws
 * IllegalArgumentException.
 */
public class StringObserver implements Observer {
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	/**
	 * Package-visible so the subclass can store its value here.
	 */
	String value = null;

	// When an object implementing interface Observer gets
	// notified that the observed object has changed state,
	// the update() method is invoked.
	@Override
	public void update(Observable obj, Object arg) {
		if (arg instanceof String) {
			value = (String) arg;
			sesamLogger.debug("  StringObserver: " + obj.getClass().getName() + " value changed to " + value);
		} else {
			throw new IllegalArgumentException("Invalid class instance");
		}
	}
}
