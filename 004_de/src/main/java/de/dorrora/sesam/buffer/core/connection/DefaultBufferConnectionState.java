/*
 * Holds the current connection state, which starts as DISCONNECTED, together with the time the
 * connection was lost, and notifies registered listeners on each setState call. Listeners are kept
 * in a transient list, which is not part of the serialized form.
 */
package de.dorrora.sesam.buffer.core.connection;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionState;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionStateListener;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.util.ArrayList;
import java.util.List;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

import org.apache.commons.lang3.ArrayUtils;

@Builder(setterPrefix = "with")
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class DefaultBufferConnectionState extends AbstractSerializableObject
		implements IBufferConnectionState {

	@JsonIgnore
	private static final long serialVersionUID = 5786792850927776435L;

	@Getter
	@NonNull
	@Builder.Default
	private State state = State.DISCONNECTED;
	@Getter
	@Setter
	private long connectionLostTime;
	@SuppressWarnings("transient")
	private final transient List<IBufferConnectionStateListener> listenerList = new ArrayList<>(1);

	/**
	 * Listeners are notified even when the new state equals the old one. They receive a snapshot
	 * array, so a listener may add or remove listeners during notification without disturbing the
	 * loop.
	 */
	public void setState(final State state) {
		assert state != null;
		final State oldState = this.state;
		this.state = state;
		final IBufferConnectionStateListener[] listeners = listenerList
				.toArray(new IBufferConnectionStateListener[0]);
		if (ArrayUtils.isNotEmpty(listeners)) {
			for (final IBufferConnectionStateListener listener : listeners) {
				listener.onConnectionStateChanged(oldState, this.state);
			}
		}
	}

	@Override
	public void addListener(final IBufferConnectionStateListener listener) {
		assert listener != null;
		// The contains check uses equals, so the same listener is registered at most once.
		if (!listenerList.contains(listener)) {
			listenerList.add(listener);
		}
	}

	@Override
	public void removeListener(final IBufferConnectionStateListener listener) {
		assert listener != null;
		listenerList.remove(listener);
	}

}
