package de.dorrora.sesam.restapi.util;

import de.dorrora.sesam.common.logging.ContextLogger;

/**
 * Implementations provide their own ContextLogger; this interface holds none.
 */
public interface ContextLoggable {
	public abstract ContextLogger logger();
}
