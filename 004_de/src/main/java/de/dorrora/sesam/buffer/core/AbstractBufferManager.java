/*
 * Keeps one buffer per connectable object, creates each through a subclass factory, and refreshes
 * all of them on a thread pool at a set interval. initialize() must run first so the connection
 * manager exists. start() then reads settings from a data provider, builds the executor and a
 * Swing timer, and adds or drops buffers by each connectable's closed state. It then queues an
 * initial refresh that starts the timer. Each tick hands doAutoRefresh to the executor, which
 * applies changed thread counts or intervals and queues one doRefreshBuffer task per buffer;
 * synchronizeBuffer brings the map in line with the provider's current connectables, and stop()
 * resets everything so start() can run again.
 */
package de.dorrora.sesam.buffer.core;

import de.dorrora.sesam.buffer.core.connection.DefaultBufferConnectionManager;
import de.dorrora.sesam.buffer.core.interfaces.IBuffer;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor;
import de.dorrora.sesam.buffer.core.interfaces.IBufferExecutorSettings;
import de.dorrora.sesam.buffer.core.interfaces.IBufferManager;
import de.dorrora.sesam.buffer.core.interfaces.IBufferManagerDataProvider;
import de.dorrora.sesam.buffer.core.interfaces.IBufferManagerSettings;
import de.dorrora.sesam.buffer.core.interfaces.IBufferSettings;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionManager;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SepLogLevel;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.Timer;

import lombok.AccessLevel;
import lombok.Getter;

import org.apache.commons.lang3.ArrayUtils;

/**
 * <p>AbstractBufferManager class.</p>
 */
public abstract class AbstractBufferManager implements IBufferManager, IContextLoggerProvider {

	/**
	 * Built in the constructor from the runtime class, so log output names the concrete subclass.
	 */
	@Getter
	private final ContextLogger logger;

	/**
	 * Assigned by doInitializeCore; stays null until initialize() has run.
	 */
	private IBufferConnectionManager connectionManager;

	/**
	 * Keyed by connectable, so lookups depend on the connectable's equals and hashCode.
	 */
	private final Map<IBufferConnectable, IBuffer> bufferMap = new HashMap<>();

	/**
	 * Non-null only between start and stop; start, stop, doAutoRefresh and synchronizeBuffer use
	 * it as the "running" flag.
	 */
	@Getter(AccessLevel.PROTECTED)
	private IBufferManagerDataProvider dataProvider;

	/**
	 * Taken from the provider in start, or a default, and replaced in doAutoRefresh when the
	 * provider returns settings that are not equal.
	 */
	@Getter(AccessLevel.PROTECTED)
	private IBufferManagerSettings bufferManagerSettings;

	@Getter(AccessLevel.PROTECTED)
	private IBufferExecutor executor;

	/**
	 * A Swing timer fires on the event dispatch thread, which is why its action only queues work
	 * on the executor.
	 */
	@Getter(AccessLevel.PROTECTED)
	private Timer timer;

	/**
	 * True while synchronizeBuffer is reconciling, so a second call in that window returns at
	 * once.
	 */
	private final AtomicBoolean synchronizing = new AtomicBoolean(false);

	/**
	 * <p>Constructor for AbstractBufferManager.</p>
	 */
	public AbstractBufferManager() {
		this.logger = new ContextLogger(getClass());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void initialize( ) {
		// Core first, so plugins receiving this manager can already reach the connection manager;
		// the hook runs last.
		doInitializeCore();
		doInitializePlugins(this);
		onInitializeDone();
	}

	/**
	 * <p>doInitializeCore.</p>
	 */
	protected void doInitializeCore( ) {
		// connectionManager is private, so an override that skips this call leaves
		// getConnectionManager returning null.
		this.connectionManager = new DefaultBufferConnectionManager();
	}

	/**
	 * <p>doInitializePlugins.</p>
	 *
	 * @param bm a {@link de.dorrora.sesam.buffer.core.interfaces.IBufferManager} object
	 */
	protected abstract void doInitializePlugins( final IBufferManager bm );

	/**
	 * <p>onInitializeDone.</p>
	 */
	protected void onInitializeDone( ) {
		// the default implementation does nothing!
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IBufferConnectionManager getConnectionManager( ) {
		assert (connectionManager != null);
		return connectionManager;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IBuffer addBuffer( final IBufferConnectable connectable , final IBufferSettings settings ) {
		assert (connectable != null);

		boolean initialize = false;

		// An existing buffer is returned as is; the settings argument is then ignored and
		// initialize is not called again.
		IBuffer result = bufferMap.get(connectable);
		if (result == null) {
			// Settings fall back from the argument to the manager's buffer settings; before start
			// both may be null, and the factory then receives null.
			result = doCreateBufferInstance(connectable , (settings != null ? settings : bufferManagerSettings != null ? bufferManagerSettings.getBufferSettings() : null));
			initialize = true;
		}

		assert (result != null);

		// The buffer is stored before initialize, so if initialize throws it still stays in the
		// map.
		if (initialize) {
			bufferMap.put(connectable , result);
			result.initialize();
		}

		return result;
	}

	/**
	 * <p>doCreateBufferInstance.</p>
	 *
	 * @param connectable a {@link de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable} object
	 * @param settings a {@link de.dorrora.sesam.buffer.core.interfaces.IBufferSettings} object
	 * @return a {@link de.dorrora.sesam.buffer.core.interfaces.IBuffer} object
	 */
	protected abstract IBuffer doCreateBufferInstance( final IBufferConnectable connectable , final IBufferSettings settings );

	/**
	 * {@inheritDoc}
	 */
	@Override
	public IBuffer getBuffer( final IBufferConnectable connectable ) {
		assert (connectable != null);

		return bufferMap.get(connectable);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<IBuffer> getBuffers( ) {
		// A copied snapshot: later adds or removes do not show in it, and it cannot be modified.
		return Collections.unmodifiableList((new ArrayList<>(bufferMap.values())));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeBuffer( final IBufferConnectable connectable ) {
		assert (connectable != null);

		// Removed from the map before shutdown; an unknown connectable does nothing.
		IBuffer result = bufferMap.remove(connectable);
		if (result != null) {
			result.shutdown();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void start( final IBufferManagerDataProvider dataProvider ) {
		assert (dataProvider != null);

		// A second start while running is ignored, even with another provider; stop must run
		// first.
		if (this.dataProvider != null) {
			return;
		}

		assert (this.dataProvider == null);
		assert (bufferManagerSettings == null);
		assert (executor == null);
		assert (timer == null);

		this.dataProvider = dataProvider;
		this.bufferManagerSettings = (this.dataProvider.getBufferManagerSettings() != null ? this.dataProvider.getBufferManagerSettings() : new DefaultBufferManagerSettings());

		assert (bufferManagerSettings != null);

		// Example: a provider with null settings gives DefaultBufferManagerSettings with null
		// buffer settings, then DefaultBufferSettings, so a pool of 4 threads and a 600-second
		// interval.
		IBufferSettings bufferSettings = (bufferManagerSettings.getBufferSettings() != null ? bufferManagerSettings
				.getBufferSettings() : new DefaultBufferSettings());

		assert (bufferSettings != null);

		IBufferExecutorSettings executorSettings = (bufferSettings.getExecutorSettings() != null ? bufferSettings
				.getExecutorSettings() : new DefaultBufferExecutorSettings());

		assert (executorSettings != null);

		// Pool size comes from the buffer settings; the executor settings only go to
		// doCreateExecutor.
		ExecutorService executorService = Executors
				.newFixedThreadPool(bufferSettings.getMaxExecutionThreads());

		assert (executorService != null);

		this.executor = doCreateExecutor(executorService , executorSettings , getLogger());

		assert (this.executor != null);

		// Seconds become milliseconds, so 600 gives 600000. The timer is built but not started;
		// the initial refresh task starts it.
		this.timer = new Timer((int) (bufferManagerSettings.getRefreshTimeInSeconds() * 1000) , (e) -> {
			executor.getExecutorService().execute(() -> {

				doAutoRefresh(false);

			});
		});

		assert (this.timer != null);

		// Open connectables without a buffer get one with the resolved settings; closed ones that
		// have a buffer lose it.
		IBufferConnectable[] connectables = this.dataProvider.getBufferConnectables();

		if (ArrayUtils.isNotEmpty(connectables)) {

			for (IBufferConnectable connectable : connectables) {
				IBuffer buffer = getBuffer(connectable);
				if (buffer == null && !connectable.isClosed()) {
					addBuffer(connectable , bufferSettings);
				}
				if (buffer != null && connectable.isClosed()) {
					removeBuffer(connectable);
				}
			}
		}

		// The first refresh runs on the pool with initial=true, so the active configuration is
		// logged once before the timer begins.
		this.executor.execute(() -> {
			doAutoRefresh(true);
			timer.start();
		});
	}

	/**
	 * <p>doCreateExecutor.</p>
	 *
	 * @param executorService a {@link java.util.concurrent.ExecutorService} object
	 * @param executorSettings a {@link de.dorrora.sesam.buffer.core.interfaces.IBufferExecutorSettings} object
	 * @param logger a {@link de.dorrora.sesam.common.logging.ContextLogger} object
	 * @return a {@link de.dorrora.sesam.buffer.core.interfaces.IBufferExecutor} object
	 */
	protected IBufferExecutor doCreateExecutor( final ExecutorService executorService , final IBufferExecutorSettings executorSettings , final ContextLogger logger ) {
		// Subclasses can override this to wrap the pool in another executor.
		return (new DefaultBufferManagerExecutor(executorService , executorSettings , logger));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void stop( ) {
		// Does nothing when not started.
		if (dataProvider == null) {
			return;
		}

		assert (timer != null);

		// The timer stops first so no new ticks queue work; after shutdown the ExecutorService
		// refuses new tasks while already queued ones still run.
		this.timer.stop();

		assert (executor != null);
		assert (executor.getExecutorService() != null);

		this.executor.getExecutorService().shutdown();

		// Copied before clearing, so each buffer is shut down after the map is already empty.
		List<IBuffer> buffers = new ArrayList<>(bufferMap.values());

		assert (buffers != null);

		bufferMap.clear();

		if (!buffers.isEmpty()) {
			buffers.forEach(IBuffer::shutdown);
		}

		// dataProvider is cleared last; once it is null, start can run again.
		this.timer = null;
		this.executor = null;

		this.bufferManagerSettings = null;
		this.dataProvider = null;
	}

	/**
	 * <p>doAutoRefresh.</p>
	 *
	 * @param initial a boolean.
	 */
	protected void doAutoRefresh( final boolean initial ) {
		// A tick queued just before stop finds no provider and does nothing.
		if (dataProvider == null) {
			return;
		}

		final String method = "doAutoRefresh";

		getLogger().start(method , SepLogLevel.TRACE , LogGroup.START);

		boolean changed = false;

		// The timer is paused during the pass and restarted in finally. The initial delay is kept
		// equal to the delay, so the next tick comes a full interval after this pass.
		if (timer != null) {
			this.timer.stop();
		}

		try {
			IBufferSettings bufferSettings = (bufferManagerSettings != null ? bufferManagerSettings
					.getBufferSettings() : null);

			// The fallback of 4 matches the DefaultBufferSettings default.
			int maxExecutionThreads = (bufferSettings != null ? bufferSettings.getMaxExecutionThreads() : 4);

			// The provider is asked on every pass; change detection rests on equals of the
			// settings objects.
			IBufferManagerSettings bmSettings = dataProvider.getBufferManagerSettings();
			if (bmSettings != null) {

				if (bufferManagerSettings == null || !bmSettings.equals(bufferManagerSettings)) {
					bufferManagerSettings = bmSettings;
					changed = true;

					IBufferSettings bSettings = bmSettings.getBufferSettings();

					// Thread counts are compared only when the buffer settings differ. For
					// example, 4 changed to 8 replaces the manager's pool with an 8-thread pool.
					if (bSettings != null && (bufferSettings == null || !bSettings.equals(bufferSettings))) {

						if (maxExecutionThreads != bSettings.getMaxExecutionThreads()) {
							maxExecutionThreads = bSettings.getMaxExecutionThreads();
							changed = true;

							if (executor instanceof AbstractBufferExecutor && executor.getExecutorService() != null) {
								((AbstractBufferExecutor) executor).setExecutorService(Executors.newFixedThreadPool(maxExecutionThreads));
							}
						}
					}

					if ((timer.getDelay() != (bmSettings.getRefreshTimeInSeconds()
							* 1000))) {
						timer.setDelay((int) (bmSettings.getRefreshTimeInSeconds() * 1000));
						timer.setInitialDelay((int) (bmSettings.getRefreshTimeInSeconds() * 1000));
						changed = true;
					}
				}

				// Logs only on the first pass or after a change; the "Configuration Change: "
				// prefix appears only for a change after the first pass.
				if (changed || initial) {
					getLogger().debug(method , (changed && !initial ? "Configuration Change: " : "") + "Refresh buffer all "
							+ bmSettings.getRefreshTimeInSeconds() + " seconds using maximum " + maxExecutionThreads
							+ " threads.");
				}
			}

			// Snapshot so the loop is not affected by adds or removes during it.
			List<IBuffer> buffers = new ArrayList<>(bufferMap.values());

			assert (buffers != null);

			if (!buffers.isEmpty()) {
				// Copied into an effectively final local so the lambda can capture it.
				int finMaxExecutionThreads = maxExecutionThreads;
				// Each buffer is refreshed in its own task. The manager's thread count goes along
				// so each buffer can adjust to it.
				buffers.forEach((b) -> {
					if (executor != null) {
						executor.execute(() -> {
							doRefreshBuffer(b , finMaxExecutionThreads);
						});
					}
				});
			}
		} finally {
			// Runs even when the pass throws, so the timer keeps ticking.
			if (timer != null) {
				this.timer.start();
			}
			getLogger().success(method , SepLogLevel.TRACE , LogGroup.SUCCESS);
		}
	}

	/**
	 * <p>doRefreshBuffer.</p>
	 *
	 * @param buffer a {@link de.dorrora.sesam.buffer.core.interfaces.IBuffer} object
	 * @param maxExecutionThreads a int
	 */
	protected void doRefreshBuffer( final IBuffer buffer , final int maxExecutionThreads ) {
		assert (buffer != null);

		final String method = "doRefreshBuffer";

		// Reconfigures a buffer only when its thread count differs; only DefaultBufferSettings are
		// updated in place.
		if (buffer.getSettings() != null && buffer.getSettings().getMaxExecutionThreads() != maxExecutionThreads) {
			if (buffer.getSettings() instanceof DefaultBufferSettings) {
				((DefaultBufferSettings) buffer.getSettings()).setMaxExecutionThreads(maxExecutionThreads);
			}

			// Only a buffer executor that is an AbstractBufferExecutor gets a new pool of the new
			// size.
			IBufferExecutor executor = buffer.getAdapter(IBufferExecutor.class);
			if (executor instanceof AbstractBufferExecutor) {
				((AbstractBufferExecutor) executor).setExecutorService(Executors.newFixedThreadPool(maxExecutionThreads));
			}

			IBufferConnectable connectable = buffer.getAdapter(IBufferConnectable.class);

			// The server name is shown, or "N/A" when the buffer has no connectable adapter.
			getLogger()
					.debug(method , "Configuration Change: Reconfigured buffer for server ''{0}'' to use maximum {1} threads." , (connectable != null ? connectable
							.getServerName() : "N/A") , maxExecutionThreads);
		}

		// Refresh happens whether or not the buffer was reconfigured.
		buffer.refresh();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isSynchronizing( ) {
		return (synchronizing.get());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void synchronizeBuffer( ) {
		final String method = "synchronizeBuffer";

		if (dataProvider == null || isSynchronizing()) {
			return;
		}

		try {
			// Reset in finally so an exception cannot leave the flag stuck at true.
			synchronizing.set(true);

			assert (dataProvider != null);
			assert (bufferManagerSettings != null);

			IBufferSettings bufferSettings = (bufferManagerSettings.getBufferSettings() != null
					? bufferManagerSettings.getBufferSettings() : new DefaultBufferSettings());

			assert (bufferSettings != null);

			List<IBuffer> addedBuffers = new ArrayList<>();

			// Null entries are skipped, closed connectables lose their buffer, and new open ones
			// get a buffer that is collected for an immediate refresh.
			IBufferConnectable[] connectables = dataProvider.getBufferConnectables();
			if (ArrayUtils.isNotEmpty(connectables)) {
				for (IBufferConnectable connectable : connectables) {
					if (connectable != null) {
						IBuffer buffer = getBuffer(connectable);

						// After removal, buffer still holds the old reference, so the add branch
						// below cannot run for the same connectable in this pass.
						if (buffer != null && connectable.isClosed()) {
							getLogger()
									.info(method , "Configuration Change: Removed buffer for server ''{0}''." , connectable
											.getServerName());
							removeBuffer(connectable);
						}

						if (buffer == null && !connectable.isClosed()) {
							getLogger()
									.info(method , "Configuration Change: Added buffer for server ''{0}''." , connectable
											.getServerName());
							buffer = addBuffer(connectable , bufferSettings);
							assert (buffer != null);
							addedBuffers.add(buffer);
						}
					}
				}
			}

			// Only newly added buffers are refreshed now; existing ones wait for the timer.
			if (addedBuffers != null && !addedBuffers.isEmpty()) {
				executor.execute(() -> doRefreshBuffers(addedBuffers));
			}
		} finally {
			synchronizing.set(false);
		}
	}

	/**
	 * <p>doRefreshBuffers.</p>
	 *
	 * @param buffers a {@link java.util.List} object
	 */
	protected void doRefreshBuffers( final List<IBuffer> buffers ) {
		assert (buffers != null);

		String method = "doRefreshBuffers";

		getLogger().start(method , SepLogLevel.TRACE , LogGroup.START);

		// The pause covers only the queuing of refresh tasks, not the refreshes themselves, which
		// run later on the pool.
		if (timer != null) {
			timer.stop();
		}

		try {
			if (!buffers.isEmpty()) {
				buffers.forEach((b) -> {
					if (executor != null) {
						executor.execute(() -> {
							// Passing the buffer's own thread count means doRefreshBuffer finds no
							// mismatch and only refreshes.
							doRefreshBuffer(b , b.getSettings().getMaxExecutionThreads());
						});
					}
				});
			}
		} finally {
			if (timer != null) {
				timer.start();
			}
			getLogger().success(method , SepLogLevel.TRACE , LogGroup.SUCCESS);
		}
	}

}
