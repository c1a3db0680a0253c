/*
 * Serializable, builder-created record of a buffer's state, its last refresh time and duration,
 * and any error detail; Lombok supplies getters, setters and "with"-prefixed builder methods.
 */
package de.dorrora.sesam.buffer.core;

import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.IBufferStateErrorDetails;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Builder;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

/**
 * <p>DefaultBufferState class.</p>
 */
@Getter
@Setter
@Builder(setterPrefix = "with")
public class DefaultBufferState extends AbstractSerializableObject implements IBufferState {

	/**
	 * Builder.Default keeps UNINITIALIZED when the builder omits it; NonNull makes the builder and
	 * setter throw NullPointerException on null.
	 */
	@Builder.Default
	@NonNull
	private IBufferState.State state = IBufferState.State.UNINITIALIZED;

	private static final long	serialVersionUID	= 5581453806204466124L;

	private long lastRefreshTime;

	private long lastRefreshDuration;

	private IBufferStateErrorDetails errorDetail;

}
