/*
 * Singleton that turns a backend object into a LisInfo browse entry by choosing a delegate for it.
 * If the object is IAdaptable and its adapter for IBufferLisInfoFactoryDelegate is not null, that
 * adapter is used. Otherwise the delegate registered for the object's exact runtime class is used,
 * so a subclass of Clients finds no entry in the map.
 */
package de.dorrora.sesam.restapi.v2.browser.factory;

import de.dorrora.sesam.buffer.core.interfaces.browser.IBufferLisInfoFactoryDelegate;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.core.browser.LisInfo;
import de.dorrora.sesam.model.core.interfaces.IAdaptable;
import de.dorrora.sesam.restapi.v2.browser.factory.delegates.BrowserClientsLisInfoFactoryDelegate;

import java.util.HashMap;
import java.util.Map;

public class BrowserLisInfoFactory {

	private static final BrowserLisInfoFactory instance = new BrowserLisInfoFactory();
	private final Map<Class<?>, IBufferLisInfoFactoryDelegate> delegates = new HashMap<>();

	private BrowserLisInfoFactory() {
		delegates.put(Clients.class, new BrowserClientsLisInfoFactoryDelegate());
	}

	public static BrowserLisInfoFactory getInstance() {
		assert instance instanceof BrowserLisInfoFactory;
		return instance;
	}

	public LisInfo makeLisInfoFromObject(Object object, String clientName) {
		LisInfo info = null;
		if (object != null) {
			IBufferLisInfoFactoryDelegate delegate = null;
			if (object instanceof IAdaptable) {
				delegate = ((IAdaptable) object).getAdapter(IBufferLisInfoFactoryDelegate.class);
			}
			if (delegate == null) {
				delegate = delegates.get(object.getClass());
			}
			// A null object, or one with no delegate, yields null rather than an exception.
			if (delegate != null) {
				info = delegate.makeLisInfoFromObject(object, clientName);
			}
		}
		return info;
	}
}
