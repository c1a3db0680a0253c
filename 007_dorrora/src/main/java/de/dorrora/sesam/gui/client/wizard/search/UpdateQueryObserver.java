package de.dorrora.sesam.gui.client.wizard.search;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.util.Observable;

/**
 * Same behaviour as StringObserver but with its own log message. Its logger field hides the
 * parent's private one.
 */
public class UpdateQueryObserver extends StringObserver {
	private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	/**
	 * Update value if notified by observed object of type arg casted to String
	 */
	@Override
	public void update(Observable o, Object arg) {
		// A null argument throws as well.
		if (arg instanceof String) {
			value = (String) arg;
			sesamLogger.debug("UpdateQueryObserver: value changed to " + value);
		} else {
			throw new IllegalArgumentException("Invalid class instance");
		}

	}

}
