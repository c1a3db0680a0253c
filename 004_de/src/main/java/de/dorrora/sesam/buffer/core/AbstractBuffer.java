/*
 * Keeps one server's buffer: the constructor builds the settings, the state and a thread-pool
 * executor, and initialize() and refresh() mark the shared state at once, then hand doInitialize
 * or doRefresh to that executor. Those worker methods connect or reconnect, build the service
 * factory from the connection's capabilities and start or refresh each service cache named in
 * SERVICE_CLAZZES. The state object is the signal other threads read: INITIALIZING blocks
 * getServiceFactory callers, INITIALIZING or REFRESHING turns refresh() into a no-op, ERROR
 * carries error details and OK clears them. waitForState and waitForStatesNotIn poll that state,
 * and shutdown stops the pool, disconnects and resets the state to UNINITIALIZED.
 */
package de.dorrora.sesam.buffer.core;

import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBuffer;
import de.dorrora.sesam.buffer.core.interfaces.IBufferCapabilities;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutorSettings;
import de.dorrora.sesam.buffer.core.interfaces.IBufferManager;
import de.dorrora.sesam.buffer.core.interfaces.IBufferSettings;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.cache.IBufferServiceCache;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionState;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnector;
import de.dorrora.sesam.buffer.core.interfaces.factory.IBufferServiceFactory;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferChangedBlockTrackingService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferClusterService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferCustomAttributesService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataCenterService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataStoreService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferExternalBrowserService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferFolderService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferHostSystemService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferLicenseInfoService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferNetworkService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferResourcePoolService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferSnapshotService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferTaggingService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferViewService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualAppService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.model.core.AbstractAdaptable;

import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import lombok.Getter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class AbstractBuffer extends AbstractAdaptable implements IBuffer, IContextLoggerProvider {

	private final @Getter transient IBufferManager manager;
	private final @Getter IBufferConnectable connectable;
	/**
	 * Not final: doInitialize and doRefresh replace it on the executor thread, and shutdown clears
	 * it after a successful disconnect.
	 */
	private @Getter IBufferConnection connection;
	private final @Getter(onMethod_=@Override) transient IBufferSettings settings;
	private final @Getter(onMethod_=@Override) transient DefaultBufferState state;
	private final @Getter(onMethod_=@Override) transient ContextLogger logger;
	private final @Getter IBufferExecutor executor;

	/**
	 * Stays null until doInitialize or doRefresh builds it from the connection's capabilities;
	 * doRefresh resets it to null whenever it opens a brand-new connection, so it is rebuilt for
	 * that connection.
	 */
	private IBufferServiceFactory serviceFactory;

	/**
	 * Sets the order in which services are fetched and initialized or refreshed, and the set that
	 * is polled while waiting for the service caches.
	 */
	public static final Class<? extends IBufferService>[] SERVICE_CLAZZES = new Class[] {
			IBufferExternalBrowserService.class,
			IBufferChangedBlockTrackingService.class,
			IBufferClusterService.class,
			IBufferCustomAttributesService.class,
			IBufferDataCenterService.class,
			IBufferDataStoreService.class,
			IBufferFolderService.class,
			IBufferHostSystemService.class,
			IBufferLicenseInfoService.class,
			IBufferNetworkService.class,
			IBufferResourcePoolService.class,
			IBufferSnapshotService.class,
			IBufferTaggingService.class,
			IBufferViewService.class,
			IBufferVirtualAppService.class,
			IBufferVirtualMachineService.class
	};

	public AbstractBuffer(final IBufferManager manager, final IBufferConnectable connectable) {
		// Falls back to DefaultBufferSettings when the caller gives none.
		this(manager, connectable, new DefaultBufferSettings());
	}

	/**
	 * The order matters: settings and logger must be assigned before the executor is built,
	 * because both feed doCreateExecutor. The do* hooks run from this constructor, so a subclass
	 * override runs before that subclass's own fields are set.
	 */
	public AbstractBuffer(final IBufferManager manager, final IBufferConnectable connectable, final IBufferSettings settings) {
		assert manager != null;
		this.manager = manager;

		assert connectable != null;
		this.connectable = connectable;

		assert settings != null;
		this.settings = settings;
		// State starts from the builder's defaults; nothing here moves it to INITIALIZING, which
		// only initialize() does.
		this.state = DefaultBufferState.builder().build();

		this.logger = new ContextLogger(this.getClass());

		IBufferExecutorSettings executorSettings = this.settings.getExecutorSettings();
		// Settings that carry no executor settings fall back to the overridable
		// doCreateBufferExecutorSettings.
		if (executorSettings == null) {
			executorSettings = doCreateBufferExecutorSettings();
		}
		assert executorSettings != null;

		int maxExecutionThreads = this.settings.getMaxExecutionThreads();
		// A non-positive thread count falls back to 4, so a setting of 0 or -1 gives a pool of
		// four threads.
		if (maxExecutionThreads <= 0) {
			maxExecutionThreads = 4;
		}

		ExecutorService executorService = doCreateExecutorService(maxExecutionThreads);
		assert executorService != null;

		this.executor = doCreateExecutor(connectable.getServerName(), executorService, executorSettings, this.logger);
		assert executor != null;
	}

	protected IBufferExecutorSettings doCreateBufferExecutorSettings() {
		return new DefaultBufferExecutorSettings();
	}

	protected ExecutorService doCreateExecutorService(final int maxExecutionThreads) {
		assert maxExecutionThreads > 0;
		return Executors.newFixedThreadPool(maxExecutionThreads);
	}

	protected IBufferExecutor doCreateExecutor(final String serverName, final ExecutorService executorService, final IBufferExecutorSettings executorSettings, final ContextLogger logger) {
		return new DefaultBufferExecutor(serverName, executorService, executorSettings, logger);
	}

	/**
	 * Called only after a connection exists and has non-null capabilities, from both doInitialize
	 * and doRefresh; the executor passed in is this buffer's own.
	 */
	protected abstract IBufferServiceFactory doCreateBufferServiceFactory(IBufferConnection connection, IBufferCapabilities capabilities, IBufferExecutor executor);

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;

		Object o = null;
		if (IBufferConnection.class.equals(clazz)) {
			o = getConnection();
		} else if (IBufferConnectable.class.equals(clazz)) {
			o = getConnectable();
		} else if (IBufferExecutor.class.equals(clazz)) {
			o = getExecutor();
		} else if (ContextLogger.class.equals(clazz)) {
			o = getLogger();
		} else if (IBufferManager.class.equals(clazz)) {
			o = getManager();
		} else if (IBufferServiceFactory.class.equals(clazz)) {
			o = getServiceFactory();
		} else if (IBufferSettings.class.equals(clazz)) {
			o = getSettings();
		} else if (IBufferState.class.equals(clazz)) {
			o = getState();
		} else if (IBufferService.class.isAssignableFrom(clazz)) {
			o = getServiceFactory() != null ? getServiceFactory().getService((Class<? extends IBufferService>) clazz) : null;
		}

		return o != null ? (T) o : super.getAdapter(clazz);
	}

	public final IBufferServiceFactory getServiceFactory() {
		// Waits while initialization runs, so callers don't see the null or half-built factory
		// from before doInitialize finishes.
		blockWhenInitializing();
		return serviceFactory;
	}

	/**
	 * Polls every 250 ms with no time limit. An interrupt ends the wait early, even if the state
	 * is still INITIALIZING.
	 */
	protected final void blockWhenInitializing() {
		if (!IBufferState.State.INITIALIZING.equals(getState().getState())) {
			return;
		}

		do {
			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
				break;
			}
		} while (IBufferState.State.INITIALIZING.equals(getState().getState()));
	}

	@Override
	public void initialize() {
		final String method = "initialize";

		getState().setState(IBufferState.State.INITIALIZING);
		getState().setLastRefreshTime(System.currentTimeMillis());
		getLogger().debug(method, "Starting buffer initialization for server ''{0}''.", getConnectable().getServerName());
		executor.execute(this::doInitialize);
	}

	/**
	 * Runs on the executor thread. Each failure path sets ERROR, the elapsed duration and an error
	 * detail, then returns and leaves any earlier service factory in place.
	 */
	protected void doInitialize() {
		assert getManager() != null;
		assert getManager().getConnectionManager() != null;
		assert getConnectable() != null;

		final String method = "initialize";
		{
			// The connector is only checked for presence here; connecting itself goes through the
			// connection manager.
			final IBufferConnector connector = getManager().getConnectionManager().getConnector(getConnectable().getType());
			if (connector == null) {
				// fatal
				final String message = MessageFormat.format("Initialization of buffer for server ''{0}'' failed. Missing connector for connectable type ''{1}''.", getConnectable().getServerName(), getConnectable().getType());
				assert StringUtils.isNotBlank(message);

				getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message));

				getState().setState(IBufferState.State.ERROR);
				getState().setLastRefreshDuration(System.currentTimeMillis() - getState().getLastRefreshTime());
				getState().setErrorDetail(DefaultBufferStateErrorDetails.builder()
						.withType(BufferException.class.getName())
						.withMessage(message)
						.build());

				return;
			}

			assert connector != null;
		}

		// drop any existing connection to start with a clean one
		if (this.connection != null && this.connection.getState() != null) {
			// Only a CONNECTED connection is disconnected; a failed disconnect is just logged and
			// the reference is dropped anyway.
			if (IBufferConnectionState.State.CONNECTED.equals(this.connection.getState().getState())) {
				try {
					getManager().getConnectionManager().disconnect(this.connection);
				} catch (BufferException e) {
					getLogger().error(method, LogGroup.ERROR, new SimpleMessage("Disconnecting buffer from server ''{0}'' failed. Cause: {1}"), getConnectable().getServerName(), e.getMessage());
				}
			}
			this.connection = null;
		}
		assert this.connection == null;

		try {
			this.connection = getManager().getConnectionManager().connect(getConnectable());
		} catch (BufferException e) {
			final String message = MessageFormat.format("Connecting buffer to server ''{0}'' failed. Cause: {1}", getConnectable().getServerName(), e.getMessage());
			assert StringUtils.isNotBlank(message);

			getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message));

			getState().setState(IBufferState.State.ERROR);
			getState().setLastRefreshDuration(System.currentTimeMillis() - getState().getLastRefreshTime());
			getState().setErrorDetail(DefaultBufferStateErrorDetails.fromBufferException(message, e));

			return;
		}
		assert this.connection != null;
		assert this.connection.getState() != null;
		assert IBufferConnectionState.State.CONNECTED.equals(this.connection.getState().getState());

		// Capabilities decide what the service factory can build, so without them no factory is
		// created.
		final IBufferCapabilities capabilities = getConnection().getCapabilities();
		if (capabilities == null) {
			// fatal
			final String message = MessageFormat.format("Initialization of buffer for server ''{0}'' failed. The connection has not capabilities associated.", getConnectable().getServerName());
			assert StringUtils.isNotBlank(message);

			getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message), getConnectable().getServerName());

			getState().setState(IBufferState.State.ERROR);
			getState().setLastRefreshDuration(System.currentTimeMillis() - getState().getLastRefreshTime());
			getState().setErrorDetail(DefaultBufferStateErrorDetails.builder()
					.withType(BufferException.class.getName())
					.withMessage(message)
					.build());

			return;
		}

		// A factory from an earlier initialization is replaced, together with the connection it
		// was built on.
		this.serviceFactory = doCreateBufferServiceFactory(this.connection, capabilities, this.executor);
		assert serviceFactory != null;

		// initialize=true, wait=false: caches are started but not awaited, so the buffer reports
		// OK while service caches may still be initializing.
		doInitializeOrRefreshAllServices(true, false);

		getState().setState(IBufferState.State.OK);
		// Duration is now minus the start time that initialize() stored, so it includes the time
		// the task waited in the queue.
		getState().setLastRefreshDuration(System.currentTimeMillis() - getState().getLastRefreshTime());
		getState().setErrorDetail(null);
		getLogger().debug(method, "Successfully completed the buffer initialization for server ''{0}'' in {1} ms.", getConnectable().getServerName(), getState().getLastRefreshDuration());
	}

	@Override
	public void refresh() {
		final String method = "refresh";

		// Skips the request while initialization or another refresh is pending, so repeated calls
		// don't queue duplicate refresh tasks.
		if (IBufferState.State.INITIALIZING.equals(getState().getState()) ||
				IBufferState.State.REFRESHING.equals(getState().getState())) {
			return;
		}

		getState().setState(IBufferState.State.REFRESHING);
		getState().setLastRefreshTime(System.currentTimeMillis());

		getLogger().trace(method, "Starting buffer refresh for server ''{0}''.", getConnectable().getServerName());
		executor.execute(this::doRefresh);
	}

	/**
	 * Runs on the executor thread. A missing or dead connection is restored first: an existing one
	 * is reconnected in place, otherwise a new one is opened and the factory is cleared so it gets
	 * rebuilt below.
	 */
	protected void doRefresh() {
		assert getManager() != null;
		assert getManager().getConnectionManager() != null;
		assert getConnectable() != null;

		final String method = "refresh";

		if (this.connection == null || !this.connection.isAlive()) {
			getLogger().info(method, LogGroup.START, new SimpleMessage("Connection to server ''{0}'' lost or not connected. Attempt to reconnect to server before refreshing the buffer."), getConnectable().getServerName());

			try {
				if (this.connection != null) {
					getManager().getConnectionManager().reconnect(this.connection);
				} else {
					this.connection = getManager().getConnectionManager().connect(getConnectable());
					this.serviceFactory = null;
				}
			} catch (BufferException e) {
				String msg = e.getMessage();
				// For a connection-lost event the exception text is replaced with a plain "not
				// recovered yet" cause.
				if (e.isConnectionLostEvent()) {
					msg = MessageFormat.format("Connection to server ''{0}'' not recovered yet", getConnectable().getServerName());
				}
				// With a single argument isNoneBlank means not blank; a blank or null cause is
				// shown as "N/A".
				final String message = MessageFormat.format("Reconnection attempt to server ''{0}'' failed. Cause: {1}.", getConnectable().getServerName(), StringUtils.isNoneBlank(msg) ? msg : "N/A");
				assert StringUtils.isNotBlank(message);

				getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message));

				getState().setLastRefreshDuration(System.currentTimeMillis() - getState().getLastRefreshTime());
				getState().setState(IBufferState.State.ERROR);
				getState().setErrorDetail(DefaultBufferStateErrorDetails.builder()
						.withType(BufferException.class.getName())
						.withMessage(message)
						.build());

				return;
			}
			assert IBufferConnectionState.State.CONNECTED.equals(this.connection.getState().getState());
			getLogger().trace(method, "Successfully reconnected to server ''{0}''. Initiate refreshing the buffer.", getConnectable().getServerName());
		}

		// The factory is null when an earlier initialization failed before creating it or a new
		// connection was just created. It is then built from the current connection.
		if (this.serviceFactory == null) {
			final IBufferCapabilities capabilities = this.connection.getCapabilities();
			if (capabilities == null) {
				final String message = MessageFormat.format("Refresh of buffer for server ''{0}'' failed. The connection has not capabilities associated.", getConnectable().getServerName());
				getLogger().error(method, LogGroup.ERROR, new SimpleMessage(message));
				getState().setLastRefreshDuration(System.currentTimeMillis() - getState().getLastRefreshTime());
				getState().setState(IBufferState.State.ERROR);
				getState().setErrorDetail(DefaultBufferStateErrorDetails.builder()
						.withType(BufferException.class.getName())
						.withMessage(message)
						.build());
				return;
			}
			this.serviceFactory = doCreateBufferServiceFactory(this.connection, capabilities, this.executor);
			assert serviceFactory != null;
		}

		// initialize=false, wait=true: each cache is refreshed and awaited, up to ten minutes, so
		// the OK set below follows completed cache refreshes unless the wait timed out.
		doInitializeOrRefreshAllServices(false, true);

		getState().setState(IBufferState.State.OK);
		getState().setLastRefreshDuration(System.currentTimeMillis() - getState().getLastRefreshTime());
		getState().setErrorDetail(null);
		getLogger().trace(method, "Successfully completed the buffer refresh for server ''{0}'' in {1} ms.", getConnectable().getServerName(), getState().getLastRefreshDuration());
	}

	/**
	 * Services that are null or not an IBufferServiceCache are skipped in both the start loop and
	 * the wait loop. Requires a non-null serviceFactory.
	 */
	protected void doInitializeOrRefreshAllServices(final boolean initialize, final boolean wait) {
		assert this.serviceFactory != null;

		Stream.of(SERVICE_CLAZZES).forEach(clazz -> {
			final IBufferService service = serviceFactory.getService(clazz);
			if (service instanceof IBufferServiceCache) {
				if (initialize) {
					((IBufferServiceCache) service).initialize();
				} else {
					((IBufferServiceCache) service).refresh();
				}
			}
		});

		// wait until no service cache is in the expected state anymore or the timeout (10 minutes) elapsed
		if (wait) {
			// 600000 ms is 10 × 60 × 1000, ten minutes; once it elapses the method just returns
			// and the caller still sets OK.
			final long timeoutMillis = 600000L;
			// For example, doRefresh passes initialize=false, so the loop waits while any cache is
			// still REFRESHING.
			final IBufferState.State expected = initialize ? IBufferState.State.INITIALIZING : IBufferState.State.REFRESHING;
			final long s = System.currentTimeMillis();
			boolean inProgress;
			do {
				inProgress = false;
				try {
					// Sleeping before each check means the wait lasts at least 50 ms even when
					// every cache is already done; an interrupt only cuts that one sleep short.
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				for (final Class<? extends IBufferService> c : SERVICE_CLAZZES) {
					final IBufferService service = serviceFactory.getService(c);
					if (service instanceof IBufferServiceCache
							&& expected.equals(((IBufferServiceCache) service).getState().getState())) {
						inProgress = true;
						break;
					}
				}
			} while (inProgress && System.currentTimeMillis() - s < timeoutMillis);
		}
	}

	@Override
	public void shutdown() {
		try {
			if (!IBufferState.State.UNINITIALIZED.equals(getState().getState())) {
				assert this.executor != null;
				assert this.executor.getExecutorService() != null;
				this.executor.getExecutorService().shutdown();

				if (this.connection != null) {
					assert getConnectable() != null;
					final IBufferConnector connector = getManager().getConnectionManager().getConnector(getConnectable().getType());
					if (connector != null) {
						try {
							connector.disconnect(this.connection);
							this.connection = null;
						} catch (BufferException e) {
							// ignore
						}
					}
				}
			}
		} finally {
			getState().setState(IBufferState.State.UNINITIALIZED);
			getState().setLastRefreshTime(0);
			getState().setLastRefreshDuration(0);
		}
	}

	@Override
	public Boolean waitForState(final IBufferState.State state, final Long timeout) {
		assert state != null;
		assert timeout != null;

		Boolean stateReached;
		final long timeoutMillis = timeout > 0 ? timeout * 1000 : 30000;

		if (!state.equals(getState().getState())) {
			final long s = System.currentTimeMillis();
			do {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				stateReached = state.equals(getState().getState());
			} while (Boolean.FALSE.equals(stateReached) && System.currentTimeMillis() - s < timeoutMillis);
		} else {
			stateReached = Boolean.TRUE;
		}

		return stateReached;
	}

	@Override
	public Boolean waitForStatesNotIn(final List<IBufferState.State> states, final Long timeout) {
		assert states != null;
		assert timeout != null;

		Boolean stateLeft;
		final long timeoutMillis = timeout > 0 ? timeout * 1000 : 30000;

		if (CollectionUtils.containsAny(states, getState().getState())) {
			final long s = System.currentTimeMillis();
			do {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				stateLeft = !CollectionUtils.containsAny(states, getState().getState());
			} while (Boolean.FALSE.equals(stateLeft) && System.currentTimeMillis() - s < timeoutMillis);
		} else {
			stateLeft = Boolean.TRUE;
		}
		return stateLeft;
	}
}
