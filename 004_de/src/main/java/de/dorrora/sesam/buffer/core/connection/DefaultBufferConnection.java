/*
 * Represents one buffer connection: it holds the connection state, the capabilities and a cache of
 * services, and hands these out through getAdapter. A listener registered on the state starts a
 * repeating Swing keep-alive timer when the state becomes CONNECTED and stops it on DISCONNECTED.
 * Services are created lazily and only while connected, then cached per requested class until the
 * connection object is discarded. When the connection is lost, the cached services are told so,
 * but they stay in the cache.
 */
package de.dorrora.sesam.buffer.core.connection;

import de.dorrora.sesam.buffer.core.DefaultBufferCapabilities;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBufferCapabilities;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionSettings;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionState;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionStateListener;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnector;
import de.dorrora.sesam.buffer.core.interfaces.factory.IBufferServiceFactory;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferService;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.interfaces.IContextLoggerProvider;
import de.dorrora.sesam.model.core.AbstractAdaptable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.Timer;

import lombok.Getter;

public class DefaultBufferConnection extends AbstractAdaptable implements IBufferConnection, IContextLoggerProvider {

	@Getter
	private final IBufferConnectable connectable;
	@Getter
	private final IBufferConnector connector;
	@Getter
	private final DefaultBufferConnectionState state;
	@Getter
	private IBufferCapabilities capabilities;
	@Getter
	private final Lock lock;
	@Getter
	private IBufferServiceFactory serviceFactory;
	@Getter
	@SuppressWarnings("transient")
	private final transient ContextLogger logger;
	private final Timer keepAliveTimer;
	@SuppressWarnings("transient")
	private final transient Map<Class<?>, IBufferService> services = new HashMap<>();

	public DefaultBufferConnection(final IBufferConnectable connectable, final IBufferConnector connector) {
		super();
		assert connectable != null;
		this.connectable = connectable;
		assert connector != null;
		this.connector = connector;
		lock = new ReentrantLock();
		assert lock != null;
		state = DefaultBufferConnectionState.builder().build();
		assert state != null;
		// The listener must be attached before any state change, otherwise a switch to CONNECTED
		// would not start the keep-alive timer.
		state.addListener(new DefaultBufferConnectionStateListener());
		capabilities = new DefaultBufferCapabilities();
		assert capabilities != null;
		logger = new ContextLogger(getClass());
		// The resolved seconds are turned into milliseconds for the Swing Timer, so the default of
		// 1200 seconds gives a delay of 1,200,000 ms.
		final Long keepAliveSleepTimeInSeconds = getKeepAliveSleepTimeInSeconds(connectable);
		assert keepAliveSleepTimeInSeconds != null;
		keepAliveTimer = new Timer(keepAliveSleepTimeInSeconds.intValue() * 1000, new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				onKeepAliveTimerFired();
			}
		});
		assert keepAliveTimer != null;
	}

	/**
	 * Falls back in two steps: first to a fresh DefaultBufferConnectionSettings when the
	 * connectable has no settings or no keep-alive value, then to 780 seconds (13 minutes) if that
	 * default also yields null.
	 */
	private Long getKeepAliveSleepTimeInSeconds(final IBufferConnectable connectable) {
		Long keepAliveSleepTimeInSeconds = null;
		final IBufferConnectionSettings settings = connectable.getSettings();
		if (settings == null || (settings != null && settings.getKeepAliveSleepTimeInSeconds() == null)) {
			keepAliveSleepTimeInSeconds = new DefaultBufferConnectionSettings().getKeepAliveSleepTimeInSeconds();
		} else {
			keepAliveSleepTimeInSeconds = settings.getKeepAliveSleepTimeInSeconds();
		}
		if (keepAliveSleepTimeInSeconds == null) {
			keepAliveSleepTimeInSeconds = 13 * 60L;
		}
		return keepAliveSleepTimeInSeconds;
	}

	protected final void setCapabilities(final IBufferCapabilities capabilities) {
		// A null argument is replaced by an empty DefaultBufferCapabilities, so getCapabilities
		// keeps returning non-null, which doGetServiceInstance asserts.
		this.capabilities = capabilities != null ? capabilities : new DefaultBufferCapabilities();
		assert this.capabilities != null;
	}

	public final void setServiceFactory(final IBufferServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		if (IBufferConnectable.class.equals(clazz)) {
			o = getConnectable();
		} else if (IBufferConnector.class.equals(clazz)) {
			o = getConnector();
		} else if (IBufferCapabilities.class.equals(clazz)) {
			o = getCapabilities();
		} else if (IBufferServiceFactory.class.equals(clazz)) {
			o = getServiceFactory();
		} else if (Timer.class.equals(clazz)) {
			o = keepAliveTimer;
		} else {
			o = doGetServiceInstance(clazz);
		}
		return o != null ? (T) o : super.getAdapter(clazz);
	}

	/**
	 * Returns null unless the state is CONNECTED and the capabilities offer the class. A cached
	 * instance is reused; otherwise one is created, and it is cached only if it is an
	 * IBufferService. A BufferException is logged and yields null.
	 */
	private Object doGetServiceInstance(final Class<?> clazz) {
		assert clazz != null;
		assert getCapabilities() != null;
		assert getState() != null;
		final String method = "doGetServiceInstance";
		Object service = null;
		if (IBufferConnectionState.State.CONNECTED.equals(getState().getState())
				&& getCapabilities().hasService(clazz)) {
			service = services.get(clazz);
			if (service == null) {
				try {
					service = getCapabilities().createService(clazz, this);
					if (service instanceof IBufferService) {
						services.put(clazz, (IBufferService) service);
					}
				} catch (final BufferException e) {
					getLogger().error(method, e);
				}
			}
		}
		return service;
	}

	@Override
	public void onConnectionLost() {
		assert getState() != null;
		if (!IBufferConnectionState.State.CONNECTED.equals(getState().getState())) {
			return;
		}
		getState().setState(IBufferConnectionState.State.CONNECTION_LOST);
		getState().setConnectionLostTime(System.currentTimeMillis());
		// Only services already created through getAdapter are notified.
		if (!services.isEmpty()) {
			services.values().forEach(IBufferService::onConnectionLost);
		}
	}

	@Override
	public boolean isAlive() {
		assert getState() != null;
		return IBufferConnectionState.State.CONNECTED.equals(getState().getState());
	}

	@Override
	public void startKeepAliveTimer() {
		assert keepAliveTimer != null;
		keepAliveTimer.start();
	}

	@Override
	public void stopKeepAliveTimer() {
		assert keepAliveTimer != null;
		keepAliveTimer.stop();
	}

	/**
	 * In CONNECTION_LOST the timer is left running, and it stops only once the state is
	 * DISCONNECTED. While connected, only isAlive is called, and its result is discarded.
	 */
	protected void onKeepAliveTimerFired() {
		if (!IBufferConnectionState.State.CONNECTED.equals(getState().getState())) {
			if (IBufferConnectionState.State.DISCONNECTED.equals(getState().getState())) {
				stopKeepAliveTimer();
			}
			return;
		}
		isAlive();
	}

	/**
	 * Ties the timer to the state: CONNECTED starts it, DISCONNECTED stops it, and other states
	 * leave it as it is.
	 */
	private class DefaultBufferConnectionStateListener implements IBufferConnectionStateListener {

		@Override
		public void onConnectionStateChanged(final IBufferConnectionState.State oldState,
				final IBufferConnectionState.State newState) {
			if (IBufferConnectionState.State.CONNECTED.equals(newState)) {
				startKeepAliveTimer();
			} else if (IBufferConnectionState.State.DISCONNECTED.equals(newState)) {
				stopKeepAliveTimer();
			}
		}
	}

}
