/*
 * Wraps a buffer connection and gives concrete buffer services shared plumbing. The constructor
 * stores the connection and runs onInitialize, which sets an atomic initialized flag.
 * onConnectionLost clears that flag, and onCheckInitialized reruns initialization lazily. execute
 * hands callables to the connection's connector. getAdapter and getService resolve collaborators
 * through the connection's adapter chain. The two finder helpers do linear, first-match searches
 * over entity lists.
 */
package de.dorrora.sesam.buffer.core.service;

import de.dorrora.sesam.buffer.core.connection.AbstractBufferConnector;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferCallable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnector;
import de.dorrora.sesam.buffer.core.interfaces.factory.IBufferServiceFactory;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferService;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;
import de.dorrora.sesam.model.core.AbstractAdaptable;
import de.dorrora.sesam.model.core.interfaces.IAdaptable;
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.AccessLevel;
import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractBufferService extends AbstractAdaptable implements IBufferService, IContextLoggerProvider {

	@Getter(AccessLevel.PROTECTED)
	private final IBufferConnection connection;

	@Getter
	private final ContextLogger logger;

	/**
	 * Atomic so that a connection-loss callback and a later onCheckInitialized on another thread
	 * see the same value.
	 */
	private final AtomicBoolean initialized = new AtomicBoolean(false);

	public AbstractBufferService(final IBufferConnection connection) throws BufferException {
		super();
		assert connection != null;
		this.connection = connection;
		this.logger = new ContextLogger(getClass());
		// Runs during construction, so a BufferException from an override aborts creation of the
		// service.
		onInitialize(connection);
	}

	protected void onInitialize(final IBufferConnection connection) throws BufferException {
		assert connection != null;
		setInitialized(true);
	}

	/**
	 * If onInitialize throws here, the exception is discarded. Unless the override set the flag
	 * before throwing, it stays false and the next check tries again.
	 */
	protected final void onCheckInitialized() {
		if (!this.isInitialized()) {
			try {
				onInitialize(getConnection());
			} catch (BufferException e) {
			}
		}
	}

	protected final boolean isInitialized() {
		return this.initialized.get();
	}

	protected final void setInitialized(final boolean value) {
		this.initialized.set(value);
	}

	@Override
	public void onConnectionLost() {
		setInitialized(false);
	}

	@Override
	public void onDisconnect() {
	}

	/**
	 * Only connectors extending AbstractBufferConnector can run callables. Any other connector
	 * type gets a BufferException rather than a ClassCastException.
	 */
	public final <V> V execute(final IBufferCallable<V> callable) throws BufferException {
		assert callable != null;
		assert getConnection() != null;
		IBufferConnector connector = getConnection().getConnector();
		if (!(connector instanceof AbstractBufferConnector)) {
			throw new BufferException("Invalid connector instance type. The connector instance has to be of type "
					+ AbstractBufferConnector.class.getSimpleName() + ".");
		}
		return ((AbstractBufferConnector) connector).execute(callable, getConnection());
	}

	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;

		// Connection-related types are answered directly. IBrowsableEntity is delegated to the
		// connectable's own adapter. Anything unresolved, including a null result from the
		// connectable, falls through to the superclass adapter.
		if (IBufferConnection.class.equals(clazz)) {
			o = this.connection;
		} else if (IBufferConnector.class.equals(clazz)) {
			o = this.connection != null ? this.connection.getConnector() : null;
		} else if (IBufferConnectable.class.equals(clazz)) {
			o = this.connection != null ? this.connection.getConnectable() : null;
		} else if (IBrowsableEntity.class.equals(clazz)) {
			o = this.connection != null && this.connection.getConnectable() != null
					? this.connection.getConnectable().getAdapter(clazz)
					: null;
		}

		return o != null ? (T) o : super.getAdapter(clazz);
	}

	/**
	 * Prefers a service factory exposed by the connection and falls back to adapting the
	 * connection itself to the requested service type. Returns null when neither yields one.
	 */
	protected final <T extends IBufferService> T getService(final Class<T> clazz) {
		assert clazz != null;
		T service = null;

		IBufferServiceFactory sf = getConnection().getAdapter(IBufferServiceFactory.class);
		if (sf != null) {
			service = sf.getService(clazz);
		}

		if (service == null) {
			service = (T) getConnection().getAdapter(clazz);
		}

		return service;
	}

	/**
	 * Returns null for a null or empty list or a blank name. Otherwise an entity matches when its
	 * name equals the name as given or its masked form, case-sensitively. For example, "a/b c"
	 * also matches an entity named "a%2fb+c".
	 */
	public final <O extends INamedEntity> O findFirstByName(final List<O> entities, final String name) {
		O entity = null;

		if (CollectionUtils.isNotEmpty(entities) && StringUtils.isNotBlank(name)) {

			Optional<O> candidate = entities.stream()
					.filter(v -> Strings.CS.equalsAny(v.getName(), name,
							DefaultBufferUtils.maskCharactersInName(name)))
					.findFirst();
			if (candidate.isPresent()) {
				entity = candidate.get();
			} else {
				// fallback, using uuid adapter and toString()
				candidate = entities.stream().filter(v -> v instanceof IAdaptable)
						.filter(v -> ((IAdaptable) v).getAdapter(UUID.class) != null
								&& Strings.CS.equalsAny(v.toString(), name))
						.findFirst();
				if (candidate.isPresent()) {
					entity = candidate.get();
				}
			}

		}

		return entity;
	}

	/**
	 * Case-sensitive exact id match. Returns the first hit, or null for an empty list, a blank id
	 * or no match.
	 */
	public final <O extends IBufferObject> O findFirstById(final List<O> objects, final String id) {
		O entity = null;

		if (CollectionUtils.isNotEmpty(objects) && StringUtils.isNotBlank(id)) {
			Optional<O> candidate = objects.stream().filter(v -> Strings.CS.equals(v.getId(), id)).findFirst();
			if (candidate.isPresent()) {
				entity = candidate.get();
			}
		}

		return entity;
	}

}
