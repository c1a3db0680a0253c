package de.dorrora.sesam.common.logging.interfaces;

import de.dorrora.sesam.common.logging.ContextLogger;

/**
 * Implemented by classes that hand out their logger, e.g. to log on their behalf.
 */
public interface IContextLoggerProvider {

	ContextLogger getLogger();
}
