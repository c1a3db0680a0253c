package de.dorrora.sesam.restapi.util;

import de.dorrora.sesam.gui.common.logging.ContextLogger;

/**
 * Subclasses provide their own ContextLogger; this base class holds none.
 */
public abstract class ContextLoggable {
	public abstract ContextLogger logger();
}
