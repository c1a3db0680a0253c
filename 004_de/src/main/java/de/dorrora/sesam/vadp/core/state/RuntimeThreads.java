package de.dorrora.sesam.vadp.core.state;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.vadp.core.threads.ShutdownHookThread;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * This class holds all runtime threads.
 */
@Getter
@Setter
@NoArgsConstructor(access = AccessLevel.PUBLIC)
public final class RuntimeThreads extends AbstractSerializableObject {
	/**
	 * All thread references are transient, so they are never serialized and are null after
	 * deserialization. Only the live runtime holds them.
	 */
	@JsonIgnore
	private static final long serialVersionUID = -123838717764759539L;

	/** Holds the reference to the main thread */
	private transient Thread mainThread;

	/** Holds the reference to the TriggerFileMonitor */
	private transient Thread triggerFileMonitor;

	/** Holds the reference to the ShutdownHook */
	private transient ShutdownHookThread shutdownHookThread;

	/** Holds the reference to the CreateSnapshotThread */
	private transient Thread createSnapshotThread;

}
