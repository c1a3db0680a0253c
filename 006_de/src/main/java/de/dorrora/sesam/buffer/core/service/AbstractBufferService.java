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
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Base implementation for {@link IBufferService}.
 */
public abstract class AbstractBufferService extends AbstractAdaptable implements IBufferService, IContextLoggerProvider {

	private final IBufferConnection connection;
	private final ContextLogger logger;
	private final AtomicBoolean initialized = new AtomicBoolean(Boolean.FALSE);

	/**
	 * Constructor
	 * 
	 * @param connection {@link IBufferConnection} connection
	 */
	public AbstractBufferService(IBufferConnection connection) throws BufferException {
		assert connection != null;
		// The connection and logger are assigned before onInitialize so that overrides can use
		// getConnection() and getLogger().
		this.connection = connection;
		this.logger = new ContextLogger(getClass());
		// This calls an overridable method from the constructor. An override runs before the
		// subclass's own field initializers and constructor body.
		onInitialize(connection);
	}

	/**
	 * Function is being called on initialization of the service. It can be overridden in derived classes according to the specific service.
	 * 
	 * @param connection {@link IBufferConnection} connection
	 * @throws BufferException {@link BufferException}
	 */
	protected void onInitialize(IBufferConnection connection) throws BufferException {
		assert connection != null;
		// The flag is set only when initialization finishes without throwing. A failing override
		// leaves it false, so onCheckInitialized tries again later.
		setInitialized(true);
	}

	/**
	 * Initializes the service with the current connection if it is not initialized yet. Initialization errors are ignored.
	 */
	protected final void onCheckInitialized() {
		// A failed retry is swallowed and leaves the flag false. The next call retries again, so
		// callers must cope with an uninitialized service.
		if (isInitialized() == false) {
			try {
				onInitialize(getConnection());
			} catch (@SuppressWarnings("unused") BufferException e) {
				// NOOP
			}
		}
	}

	/**
	 * Check whether service is already initialized.
	 * 
	 * @return true if the service is already initialized, otherwise false
	 */
	protected final boolean isInitialized() {
		return initialized.get();
	}

	protected final void setInitialized(boolean value) {
		this.initialized.set(value);
	}

	@Override
	public void onConnectionLost() {
		// Clearing the flag makes the next onCheckInitialized re-run onInitialize against the
		// connection.
		setInitialized(false);
	}

	@Override
	public void onDisconnect() {
	}

	/**
	 * Executes the given callable in the given connection context.
	 * 
	 * @param <V> return type
	 * @param callable {@link IBufferCallable}
	 * @return callable result
	 * @throws BufferException in cases of operation execution errors
	 */
	public final <V> V execute(IBufferCallable<V> callable) throws BufferException {
		assert callable != null;
		assert getConnection() != null;

		IBufferConnector connector = getConnection().getConnector();
		// Only AbstractBufferConnector can run callables. Any other connector type fails with
		// BufferException instead of running the callable.
		if (connector instanceof AbstractBufferConnector) {
			return ((AbstractBufferConnector) connector).execute(callable, getConnection());
		}
		throw new BufferException("Invalid connector instance type. The connector instance has to be of type AbstractBufferConnector.");
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(Class<T> clazz) {
		assert clazz != null;

		Object o = null;
		// The match is exact class equality, so subtypes of these interfaces are not resolved here
		// and go to super.getAdapter.
		if (IBufferConnection.class.equals(clazz)) {
			o = this.connection;
		} else if (IBufferConnector.class.equals(clazz)) {
			o = this.connection != null ? this.connection.getConnector() : null;
		} else if (IBufferConnectable.class.equals(clazz)) {
			o = this.connection != null ? this.connection.getConnectable() : null;
		} else if (IBrowsableEntity.class.equals(clazz)) {
			// The browsable entity is obtained from the connectable, not from this service.
			o = this.connection != null && this.connection.getConnectable() != null ? this.connection.getConnectable().getAdapter(clazz) : null;
		}
		// A null lookup, for example a missing connectable, also falls through to the superclass.
		return o != null ? (T) o : super.getAdapter(clazz);
	}

	/**
	 * Gets the requested {@link IBufferService} instance either by the {@link IBufferServiceFactory} found via {@link IBufferConnection#getAdapter(Class)} with {@link IBufferServiceFactory#getService(Class)}, or the
	 * {@link IBufferConnection#getAdapter(Class)} function itself.
	 * 
	 * @param <T> expected {@link IBufferService} type
	 * @param clazz class of the expected {@link IBufferService} type
	 * @return requested {@link IBufferService} instance
	 */
	@SuppressWarnings("unchecked")
	protected final <T extends IBufferService> T getService(Class<T> clazz) {
		assert clazz != null;
		T service = null;
		// The service factory takes priority, and the connection's own adapter is only a fallback.
		// The cast is unchecked and the result may be null.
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
	 * General helper method to find a {@link INamedEntity} instance by it's name property.
	 * 
	 * <ul>
	 * <li>If {@code name} is blank, the method will return always {@code null}.</li>
	 * <li>If {@code name} is not blank, the method will check all the name-masked and non-masked variants for a match.
	 * </ul>
	 * 
	 * @param <O> {@link INamedEntity} type
	 * @param entities list of {@link INamedEntity} instances to search for a match
	 * @param name name string to match
	 * @return first element matching the given name, or {@code null} if there's no match.
	 */
	public final <O extends INamedEntity> O findFirstByName(List<O> entities, String name) {
		O entity = null;
		if (CollectionUtils.isNotEmpty(entities) && StringUtils.isNotBlank(name)) {
			// This matches either the plain name or its masked form, and the first entry in list
			// order wins. An empty list or blank name returns null.
			Optional<O> candidate = entities.stream().filter(v -> StringUtils.equalsAny(v.getName(), name, DefaultBufferUtils.maskCharactersInName(name))).findFirst();
			if (candidate.isPresent()) {
				entity = candidate.get();
			}
		}
		return entity;
	}

	/**
	 * General helper method to find a {@link IBufferObject} instance by it's id.
	 * 
	 * @param <O> {@link IBufferObject} type
	 * @param objects list of {@link IBufferObject} instances to search for a match
	 * @param id id string to match
	 * @return first element matching the given id, or {@code null} if there's no match.
	 */
	public final <O extends IBufferObject> O findFirstById(List<O> objects, String id) {
		O entity = null;
		if (CollectionUtils.isNotEmpty(objects) && StringUtils.isNotBlank(id)) {
			// This is an exact, case-sensitive comparison. Because a blank id returns early,
			// objects with a null id never match.
			Optional<O> candidate = objects.stream().filter(v -> StringUtils.equals(v.getId(), id)).findFirst();
			if (candidate.isPresent()) {
				entity = candidate.get();
			}
		}
		return entity;
	}

	@Override
	public ContextLogger getLogger() {
		return logger;
	}

	protected IBufferConnection getConnection() {
		return connection;
	}
}
