/*
 * Holds the connection tuning values with mutable defaults: a 10-second retry pause, 5 retries, a
 * 1200-second (20-minute) keep-alive interval and 24 threads for the last setting.
 */
package de.dorrora.sesam.buffer.core.connection;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionSettings;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class DefaultBufferConnectionSettings extends AbstractSerializableObject
		implements IBufferConnectionSettings {

	private static final long serialVersionUID = 994001960507398829L;
	private Long retrySleepTimeInSeconds = 10L;
	private Integer maxRetryCount = 5;
	private Long keepAliveSleepTimeInSeconds = 20 * 60L;
	private Integer maxSmShoExecutionThreads = 24;

}
