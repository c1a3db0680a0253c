/*
 * Base of service factories that store each created service under the class given to put, so
 * subclasses can hand out the same instance later through get. Connection, capabilities and
 * executor are fixed at construction and visible only to subclasses. disconnect empties the store
 * first and then notifies each removed service.
 */
package de.dorrora.sesam.buffer.core.factory;

import de.dorrora.sesam.buffer.core.interfaces.IBufferCapabilities;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.factory.IBufferServiceFactory;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.AccessLevel;
import lombok.Getter;

/**
 * Base of the service factories of a buffer: keeps the services handed out, one per service class.
 */
public abstract class AbstractBufferServiceFactory implements IBufferServiceFactory {

	private final @Getter(AccessLevel.PROTECTED) IBufferConnection connection;
	private final @Getter(AccessLevel.PROTECTED) IBufferCapabilities capabilities;
	private final @Getter(AccessLevel.PROTECTED) IBufferExecutor executor;

	/**
	 * Concurrent map, so get and put may run on several threads; a null service makes put throw.
	 * Putting an existing key replaces the service, and the replaced one is no longer reached by
	 * disconnect.
	 */
	private final Map<Class<?>, IBufferService> services = new ConcurrentHashMap<>();

	protected AbstractBufferServiceFactory(final IBufferConnection connection, final IBufferCapabilities capabilities,
			final IBufferExecutor executor) {
		this.connection = connection;
		this.capabilities = capabilities;
		this.executor = executor;
	}

	/**
	 * The unchecked cast holds because put ties each key to its service type. A class that was
	 * never put returns null.
	 */
	@SuppressWarnings("unchecked")
	protected final <T extends IBufferService> T get(final Class<T> clazz) {
		return (T) services.get(clazz);
	}

	protected final <T extends IBufferService> void put(final Class<T> clazz, final T service) {
		services.put(clazz, service);
	}

	/**
	 * Tells each service handed out that the connection is closed, and forgets them.
	 */
	@Override
	public void disconnect() {
		// Copying and clearing before the callbacks means onDisconnect never iterates the live
		// map. Services put during the callbacks stay stored for later.
		final List<IBufferService> list = new ArrayList<>(services.values());
		services.clear();
		for (final IBufferService service : list) {
			service.onDisconnect();
		}
	}
}
