/*
 * Records the most recent String passed to update by any Observable it is registered with, and
 * logs each change at debug level.
 */
package de.dorrora.sesam.gui.client.wizard.search;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer that keeps the last String value delivered by an observed object.
 */
public class StringObserver implements Observer {

	private ContextLogger logger = new ContextLogger(getClass(), SesamComponent.CLIENT);

	String value = null;

	@Override
	public void update(Observable obj, Object arg) {
		String method = "update";
		// Any other argument, including null, throws IllegalArgumentException out of the
		// observable's notifyObservers call. Observed objects must therefore notify only with
		// non-null strings.
		if (arg instanceof String) {
			this.value = (String) arg;
			this.logger.debug(method, "  StringObserver: "
					+ obj.getClass().getName() + " value changed to "
					+ this.value);

		} else {
			throw new IllegalArgumentException("Invalid class instance");

		}

	}
}
