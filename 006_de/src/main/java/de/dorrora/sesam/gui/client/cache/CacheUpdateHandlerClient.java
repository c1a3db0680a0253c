/*
 * Watches one server connection for cache changes by polling its table modification times every
 * five seconds on a background thread, then telling registered listeners which caches changed.
 * start() creates the thread once and lifts the initial pause; pause() and resume() only gate the
 * polling, while destroy() clears all listeners and ends the thread. Each poll compares the
 * fetched times with the map kept from the last reported change. It turns newer or unseen table
 * names into DiffCacheType values and hands them to every listener in its own SwingWorker.
 * Listener lists are guarded by a lock and copied before any callback runs.
 */
package de.dorrora.sesam.gui.client.cache;

import com.jidesoft.utils.SwingWorker;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.access.ConnectionState;
import de.dorrora.sesam.gui.client.cache.interfaces.ICacheStateListener;
import de.dorrora.sesam.gui.client.cache.interfaces.IConnectionStateListener;
import de.dorrora.sesam.model.Mtimes;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.sesam.rest.exceptions.AuthenticationException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.ServiceException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public final class CacheUpdateHandlerClient {
	private final ContextLogger logger = new ContextLogger(CacheUpdateHandlerClient.class);
	/**
	 * Milliseconds the polling thread sleeps before each poll.
	 */
	private final long MODELEVENT_CHECKTIME = 5000;

	private Thread modelEventThread;

	private final Map<ICacheStateListener.Type, List<ICacheStateListener>> cacheStateListener = new HashMap<>();
	private final ReentrantLock lock = new ReentrantLock();

	/**
	 * Last stored modification time per table name. It starts empty, so the first successful poll
	 * treats every table it returns as changed.
	 */
	private final AtomicReference<Map<String, Date>> mtimesMap = new AtomicReference<>(new HashMap<>());

	/**
	 * Set by startEventThread so that a second start() creates no second thread, and read as the
	 * loop condition; destroy() clears it.
	 */
	private boolean eventThreadCreated = false;
	private final LocalDBConns conn;
	/**
	 * Starts true, so nothing is polled before start().
	 */
	private boolean paused = true;

	public CacheUpdateHandlerClient(final LocalDBConns conns) {
		assert conns != null;
		this.conn = conns;
	}

	/**
	 * Calling start() again after pause() only lifts the pause, because the thread already exists.
	 */
	public void start() {
		logger.trace("start", LogGroup.CACHE, new SimpleMessage("Starting: {0}"), conn.getServerName());
		paused = false;
		startEventThread();
	}

	public void pause() {
		logger.trace("pause", LogGroup.CACHE, new SimpleMessage("Pausing: {0}"), conn.getServerName());
		// The thread keeps waking every five seconds but skips the poll, and the stored times stay
		// as they were, so changes made during the pause are reported after resume.
		paused = true;
	}

	public boolean isPaused() {
		return paused;
	}

	public void resume() {
		logger.trace("resume", LogGroup.CACHE, new SimpleMessage("Resume: {0}"), conn.getServerName());
		paused = false;
	}

	/**
	 *
	 * @param connection
	 *          The related connection
	 * @param state
	 *          The new connection state
	 */
	public void signalConnectionStateChange(final LocalDBConns connection, final ConnectionState state) {
		assert connection != null;
		assert state != null;

		final Map<ICacheStateListener.Type, ICacheStateListener[]> listenersByType = new HashMap<>();

		// The lists are copied to arrays under the lock and the callbacks run after it is
		// released, so a listener may add or remove listeners without blocking on the lock or
		// disturbing this iteration.
		lock.lock();
		try {
			for (final ICacheStateListener.Type type : cacheStateListener.keySet()) {
				final List<ICacheStateListener> listeners = cacheStateListener.get(type);
				if (listeners != null) {
					listenersByType.put(type, listeners.toArray(new ICacheStateListener[listeners.size()]));
				}
			}
		} finally {
			lock.unlock();
		}

		// Workers are started in the enum order SETTINGS, MODEL, VIEW, but they run concurrently,
		// so no listener can rely on finishing before another.
		for (ICacheStateListener.Type type : ICacheStateListener.Type.values()) {
			ICacheStateListener[] listeners = listenersByType.get(type);
			if (ArrayUtils.isNotEmpty(listeners)) {
				for (ICacheStateListener listener : listeners) {
					// Only listeners that also implement IConnectionStateListener hear about
					// connection state; the others are skipped. The connection passed in, not this
					// handler's own, is handed on.
					if (listener instanceof IConnectionStateListener) {
						SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>() {
							@Override
							protected Boolean doInBackground() throws Exception {
								try {
									final long start = System.currentTimeMillis();
									((IConnectionStateListener) listener).onConnectionStateChanged(connection, state);
									// A callback taking more than 2000 ms is logged at debug level
									// with its class name and duration.
									if (System.currentTimeMillis() - start > 2000) {
										logger.debug("invokeConnectionStateListener", LogGroup.CACHE, new SimpleMessage("{0}#handle required {1}ms"), listener.getClass().getName(), System.currentTimeMillis() - start);
									}
								} catch (Exception e) {
									// Failures are only logged, so one failing listener neither
									// stops the others nor reaches the caller.
									logger.error("invokeConnectionStateListener", e);
								}
								return true;
							}
						};
						worker.execute();
					}
				}
			}
		}
	}

	private void startEventThread() {
		if (eventThreadCreated) {
			return;
		}

		eventThreadCreated = true;

		modelEventThread = new Thread(() -> {
			String method = "run";
			try {
				// The loop ends when destroy() clears the flag or when an interrupt breaks the
				// sleep, since InterruptedException is caught outside the loop.
				while (eventThreadCreated) {
					Thread.sleep(MODELEVENT_CHECKTIME);
					// A paused handler or a lost connection skips the server call entirely.
					if (paused || conn.isConnectionLost()) {
						continue;
					}
					try {

						List<Mtimes> mtimes = conn.getAccess().getMtimesService().getAll();
						// A null answer is ignored and the stored times are kept.
						if (mtimes == null) {
							continue;
						}

						final Map<String, Date> originalMap = mtimesMap.get();
						assert originalMap != null;

						// Blank table names and null modification times are dropped. For a
						// duplicate table name the later modification time is kept.
						final Map<String, Date> map = mtimes.stream().filter(m -> StringUtils.isNotBlank(m.getTableName()) && m.getModificationTime() != null).collect(Collectors.toMap(Mtimes::getTableName, Mtimes::getModificationTime, (a, b) -> a.after(b) ? a : b));
						assert map != null;

						// A table counts as changed when it has no stored time or its new time is
						// strictly later; for example stored 10:00 and fetched 10:05 gives an
						// event, while fetched 10:00 does not. Tables present only in the stored
						// map are not reported.
						List<DiffCacheType> events = map.keySet().stream().filter(s -> map.get(s) != null).filter(s -> (originalMap.get(s) == null || map.get(s).after(originalMap.get(s)))).map(s -> {
							// Names that map to NONE are not logged and are dropped after this
							// step.
							DiffCacheType t = DiffCacheType.fromString(s);
							if (!DiffCacheType.NONE.equals(t)) {
								logger.trace(method, LogGroup.CACHE, new SimpleMessage("Modification time change for cache ''{0}'' found: old = ''{1}'', new = ''{2}''"), t.name(),
										originalMap.get(s) != null ? DateUtils.dateToTableFormatStr(originalMap.get(s)) : "N/A",
												map.get(s) != null ? DateUtils.dateToTableFormatStr(map.get(s)) : "N/A");
							}
							return t;
						}).filter(t -> !DiffCacheType.NONE.equals(t)).collect(Collectors.toList());

						// With no events the stored map is left unchanged, so the next poll still
						// compares against the last reported times.
						if (CollectionUtils.isEmpty(events)) {
							continue;
						}
						
						logger.trace(method, LogGroup.CACHE, new SimpleMessage("Cache update required for caches: {0}"), events);
						
						// Stored before listeners run, so the next poll compares against these
						// times even if a listener is still working.
						mtimesMap.set(map);

						final Map<ICacheStateListener.Type, ICacheStateListener[]> listenersByType = new HashMap<>();

						lock.lock();
						try {
							for (final ICacheStateListener.Type type : cacheStateListener.keySet()) {
								final List<ICacheStateListener> listeners = cacheStateListener.get(type);
								if (listeners != null) {
									listenersByType.put(type, listeners.toArray(new ICacheStateListener[listeners.size()]));
								}
							}
						} finally {
							lock.unlock();
						}
						for (ICacheStateListener.Type type : ICacheStateListener.Type.values()) {
							ICacheStateListener[] listeners = listenersByType.get(type);
							if (ArrayUtils.isNotEmpty(listeners)) {
								for (ICacheStateListener listener : listeners) {
									SwingWorker<Boolean, Void> worker = new SwingWorker<Boolean, Void>() {
										@Override
										protected Boolean doInBackground() throws Exception {
											try {
												final long start = System.currentTimeMillis();
												// Every listener, whatever its type, gets the same
												// list of changed caches.
												listener.handle(conn, events);
												if (System.currentTimeMillis() - start > 2000) {
													logger.debug("invokeCacheStateListener", LogGroup.CACHE, new SimpleMessage("{0}#handle required {1}ms"), listener.getClass().getName(), System.currentTimeMillis() - start);
												}
											} catch (Exception e) {
												logger.error("invokeCacheStateListener", e);
											}
											return true;
										}
									};
									worker.execute();
								}
							}
						}
					} catch (ObjectNotFoundException | AuthenticationException e) {

					} catch (ServiceException e) {
						// After a service error is reported the thread waits 20 seconds more, so
						// the next poll comes about 25 seconds later. Not-found and authentication
						// errors are ignored and polling goes on at the normal rate.
						ExceptionHandler.handleException(e);
						Thread.sleep(20000);
					}
				}
			} catch (InterruptedException e) {
			}
		}, "cache-time-handler-client-" + conn.getServerName());
		modelEventThread.start();
	}

	/**
	 * Adding a listener that is already registered for the type (by equals) has no effect; the
	 * list for a type is created with its first listener.
	 */
	public void addCacheStateListener(final ICacheStateListener.Type type, final ICacheStateListener listener) {
		assert type != null;
		assert listener != null;
		lock.lock();
		try {
			List<ICacheStateListener> listeners = cacheStateListener.get(type);
			if (listeners == null) {
				listeners = new ArrayList<>();
				cacheStateListener.put(type, listeners);
			}
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Removing from an unknown type or removing an absent listener does nothing.
	 */
	public void removeCacheStateListener(final ICacheStateListener.Type type, final ICacheStateListener listener) {
		assert type != null;
		assert listener != null;
		lock.lock();
		try {
			List<ICacheStateListener> listeners = cacheStateListener.get(type);
			if (listeners != null) {
				listeners.remove(listener);
			}
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Clearing the flag after the interrupt lets a later start() create a new thread, but
	 * listeners then have to be registered again.
	 */
	public void destroy() {
		lock.lock();
		try {
			cacheStateListener.clear();
		} finally {
			lock.unlock();
		}
		if (modelEventThread != null) {
			modelEventThread.interrupt();
		}
		modelEventThread = null;
		eventThreadCreated = false;
	}
}
