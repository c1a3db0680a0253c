package de.dorrora.sesam.buffer.cache.service;

import de.dorrora.sesam.buffer.core.DefaultBufferState;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.cache.IBufferServiceCache;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferService;
import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;
import de.dorrora.sesam.model.core.AbstractAdaptable;
import de.dorrora.sesam.model.core.interfaces.IAdaptable;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import lombok.AccessLevel;
import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractBufferServiceCache<V extends IBufferService> extends AbstractAdaptable implements IBufferServiceCache<V>, IBufferService, IContextLoggerProvider {

	private final IBufferConnection connection;
	private final Class<V> serviceClazz;
	private final IBufferExecutor executor;	
	private final @Getter DefaultBufferState state = DefaultBufferState.builder().build();	
	private final Map<String, IBufferObject> objects = new HashMap<>();
	private final @Getter ContextLogger logger;
	private final @Getter(AccessLevel.PROTECTED) Lock lock = new ReentrantLock();
	
	@SuppressWarnings("unchecked")
	public AbstractBufferServiceCache(final V service, final IBufferExecutor executor) {
		assert service != null;
		// Reads V from the subclass's generic superclass. This only works when the subclass
		// directly extends this class with a concrete type, e.g. extends
		// AbstractBufferServiceCache<IBufferFolderService>. Otherwise the cast to
		// ParameterizedType or to Class fails.
		this.serviceClazz = (Class<V>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		// The wrapped service is not kept. getService asks the connection again on every call, so
		// this cache always follows the connection's current adapter.
		this.connection = service.getAdapter(IBufferConnection.class);
		assert(connection != null);
		assert(executor != null);
		this.executor = executor;
		this.logger = new ContextLogger(this.getClass());
	}

	protected abstract String getServiceName();

	/**
	 * Get the service from the underlying connection
	 * 
	 * @return <V>
	 */
	@Override
	public final V getService() {
		assert(connection != null);
		assert(serviceClazz != null);
		return connection.getAdapter(serviceClazz);
	}
	
	/**
	 * Get the current server name or return a blank string
	 * 
	 * @return String
	 */
	public final String getServerName() {
		// Gives an empty string when there is no connectable or its server name is blank, so log
		// messages never show null.
		return connection != null && connection.getConnectable() != null && StringUtils.isNotBlank(connection.getConnectable().getServerName()) ?
				connection.getConnectable().getServerName() : "";
	}
	
	/**
	 * Blocks the actual thread as long as it's in the {@link IBufferState.State#INITIALIZING} state
	 */
	protected final void blockWhenInitializing() {
		if (!IBufferState.State.INITIALIZING.equals(getState().getState())) {
			return;
		}
		// Polls every 250 ms with no timeout, so doInitialize must leave INITIALIZING or callers
		// wait forever. An interrupt ends the wait while the state may still be INITIALIZING.
		do {
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				return;
			}
		} while (IBufferState.State.INITIALIZING.equals(getState().getState()));
	}

	/**
	 * initializes the cache instance
	 */
	@Override
	public final void initialize() {
		final String method = "initialize";
		// The state is set before scheduling, so getAdapter callers block from here until
		// doInitialize moves the state on.
		getState().setState(IBufferState.State.INITIALIZING);
		getState().setLastRefreshTime(System.currentTimeMillis());
		getLogger().trace(method, "Starting initialization of service cache for service ''{0}'' at server ''{1}''.", getServiceName(), getServerName());
		// After all, schedule the actual initialization ..
		scheduleInitialize();
	}

	protected final void scheduleInitialize() {
		assert executor != null;
		executor.execute(this::doInitialize);
	}
	
	protected abstract void doInitialize();
	
	@Override
	public final void refresh() {
		final String method = "refresh";
		// See if we're refreshing already .. if not, do it ..
		if (IBufferState.State.INITIALIZING.equals(getState().getState()) || IBufferState.State.REFRESHING.equals(getState().getState())) {
			return;
		}
		// Mark the beginning of our work ..
		getState().setState(IBufferState.State.REFRESHING);
		getState().setLastRefreshTime(System.currentTimeMillis());
		// Log output
		getLogger().trace(method, "Starting refresh of service cache for service ''{0}'' at server ''{1}''.", getServiceName(), getServerName());
		// After all, schedule the actual refresh ..
		scheduleRefresh();
	}

	protected final void scheduleRefresh() {
		assert executor != null;
		executor.execute(this::doRefresh);
	}
	
	protected abstract void doRefresh();
	
	@Override
	public Boolean waitForState(final IBufferState.State state, final Long timeout) {
		assert state != null;
		assert timeout != null;
		Boolean stateReached = Boolean.FALSE;
		// The timeout is in seconds, e.g. 5 gives 5000 ms. Zero or a negative value falls back to
		// 30 seconds.
		long timeoutMillis = timeout > 0 ? timeout * 1000L : 30000L;
		if (!state.equals(getState().getState())) {
			long s = System.currentTimeMillis();
			// The state is checked every 50 ms. On timeout the result is FALSE, and it can arrive
			// up to one sleep after the state changed.
			do {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				stateReached =  state.equals(getState().getState());	
			} while(Boolean.FALSE.equals(stateReached) && (System.currentTimeMillis() - s) < timeoutMillis);
		} else {
			// Already in the requested state
			stateReached = Boolean.TRUE;
		}
		return stateReached;
	}

	@SuppressWarnings("unchecked")
	protected final <O extends IBufferObject> O cacheGet(final String id, final String prefix) {
		assert StringUtils.isNotBlank(id);
		assert objects != null;
		// Keys are "prefix:id", e.g. prefix "vm" and id "42" give "vm:42". A blank prefix uses the
		// id alone, so an id stored with and without a prefix gives two separate entries.
		return (O) objects.get(StringUtils.isNotBlank(prefix) ? prefix + ":" + id : id);
	}
	
	protected final void cachePut(final String id, final String prefix, final IBufferObject object) {
		assert StringUtils.isNotBlank(id);
		assert objects != null;
		final String _id = StringUtils.isNotBlank(prefix) ? prefix + ":" + id : id;
		// A null object removes the entry instead of storing null.
		if (object != null) {
			objects.put(_id, object);
		} else {
			objects.remove(_id);
		}
	}
	
	protected final void cacheClear() {
		assert objects != null;
		objects.clear();
	}
	
	@Override
	public final void onConnectionLost() {
		if (getService() != null) {
			getService().onConnectionLost();
		}
	}

	@Override
	public void onDisconnect() {
		if (getService() != null) {
			getService().onDisconnect();
		}
	}
	
	/**
	 * Get the adapter object for the requested class
	 * 
	 * @param <T>
	 * @param clazz
	 * @return
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		// Wait for the cache to be initialized if needed ..
		if (!IBufferExecutor.class.equals(clazz)) {
			blockWhenInitializing();
		}
		Object o = null;
		if (IBufferExecutor.class.equals(clazz)) {
			o = executor;
		} else if (getService() != null) {
			o = getService().getAdapter(clazz);
		}
		// send back the result if we have one ..
		return o != null ? (T) o : super.getAdapter(clazz);
	}

	/**
	 * Check if the filter for a specific query is already cached
	 *
	 * @param <T>
	 * @param filter
	 * @return boolean
	 */
	protected <T extends IBufferServiceFilter> boolean isCached(final T filter) {
		return false;
	}
	
	/**
	 * Find the first {@code O} for a list of {@code O} for a given name or uuid 
	 * 
	 * @param <O>
	 * @param entities
	 * @param name
	 * @return O extends INamedEntity
	 */
	protected final <O extends INamedEntity> O findFirstByName(final List<O> entities, final String name) {
		O entity = null;
		// An empty list or a blank name gives null.
		if (CollectionUtils.isNotEmpty(entities) && StringUtils.isNotBlank(name)) {
			// Names are compared case-sensitively against both the given text and its masked form.
			// Only when no name matches are entities compared by their UUID string.
			Optional<O> candidate = entities.stream()
					.filter(v -> Strings.CS.equalsAny(v.getName(), name, DefaultBufferUtils.maskCharactersInName(name)))
					.findFirst();
			if (candidate.isPresent()) {
				entity = candidate.get();
			} else {
				// Check if we got a uuid ..
				candidate = entities.stream()
					.filter(v -> v instanceof IAdaptable)
					.filter(v -> ((IAdaptable)v).getAdapter(UUID.class) != null && Strings.CS.equalsAny(((IAdaptable)v).getAdapter(UUID.class).toString(), name))
					.findFirst();
				if (candidate.isPresent()) {
					entity = candidate.get();
				}
			}
		}
		return entity;
	}

	protected final <O extends  IBufferObject> O findFirstById(final List<O> objects, final String id) {
		O entity = null;
		// The first case-sensitive id match wins. An empty list or a blank id gives null.
		if (CollectionUtils.isNotEmpty(objects) && StringUtils.isNotBlank(id)) {
			Optional<O> candidate = objects.stream()
					.filter(v -> Strings.CS.equals(v.getId(), id))
					.findFirst();
			if (candidate.isPresent()) {
				entity = candidate.get();
			}
		}
		return entity;
	}
	

	/** Reads a map of the cache under its lock, as its refresh clears and fills it under the lock. */
	protected <T> T getLocked(final Map<?, T> map, final Object key) {
		try {
			getLock().lock();
			return map.get(key);
		} finally {
			getLock().unlock();
		}
	}
}
