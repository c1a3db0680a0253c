/*
 * Describes a remote server to connect to. Its name, port, principle, secret, connectable type and
 * connection settings are fixed at construction, while a closed flag and a transient browsable
 * entity stay mutable. Lombok generates getters for every field but setters only for those two
 * non-final fields. getAdapter hands out the settings or the browsable entity by requested
 * interface before deferring to the superclass. equals and hashCode use only server name, port,
 * principle and type, so connectables differing only in secret, settings, closed flag or browsable
 * entity count as equal.
 */
package de.dorrora.sesam.buffer.core.connection;

import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionSettings;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Default implementation for {@link IBufferConnectable}.
 */
@Getter
@Setter
public class DefaultBufferConnectable extends AbstractSerializableAdaptable implements IBufferConnectable {

	private static final long serialVersionUID = 4433271874844998186L;

	private final String serverName;

	private final Long serverPort;

	private final String principle;

	private final String secret;

	private final IBufferConnectable.BufferConnectableType type;

	private final IBufferConnectionSettings settings;

	/**
	 * Transient, so a deserialized instance holds null here, and
	 * getAdapter(IBrowsableEntity.class) then falls through to the superclass.
	 */
	private transient IBrowsableEntity browsableEntity;

	private boolean closed;

	/**
	 * Instantiates a new default connectable.
	 *
	 * @param serverName
	 *            unique name of the server
	 * @param serverPort
	 *            server port
	 * @param principle
	 *            client identifier
	 * @param secret
	 *            needed to connect
	 * @param type
	 *            connectable type
	 * @param settings
	 *            connection settings used by the connectable object
	 */
	public DefaultBufferConnectable(final String serverName, final Long serverPort, final String principle, final String secret, final IBufferConnectable.BufferConnectableType type,
			final IBufferConnectionSettings settings) {
		super();
		// Only the server name (not blank) and the type (non-null) are asserted, so port,
		// principle, secret and settings may be null.
		assert StringUtils.isNotBlank(serverName);
		this.serverName = serverName;
		this.serverPort = serverPort;
		this.principle = principle;
		this.secret = secret;
		assert type != null;
		this.type = type;
		this.settings = settings;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getAdapter(final Class<T> clazz) {
		assert clazz != null;
		Object o = null;
		if (IBufferConnectionSettings.class.equals(clazz)) {
			o = getSettings();
		} else if (IBrowsableEntity.class.equals(clazz)) {
			o = getBrowsableEntity();
		}
		// A null settings or browsable entity, or any other requested class, is resolved by the
		// superclass instead.
		return o != null ? (T) o : super.getAdapter(clazz);
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(15, 7)
				.append(serverName)
				.append(serverPort)
				.append(principle)
				.append(type)
				.build();
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof DefaultBufferConnectable)) {
			return false;
		}
		return new EqualsBuilder()
				.append(serverName, ((DefaultBufferConnectable) obj).serverName)
				.append(serverPort, ((DefaultBufferConnectable) obj).serverPort)
				.append(principle, ((DefaultBufferConnectable) obj).principle)
				.append(type, ((DefaultBufferConnectable) obj).type)
				.build();
	}
}
