package de.dorrora.sesam.gui.server.communication.render;

/**
 * A named value conversion of CustomMustacheFactory (date, time, byte, toLower, ...). The factory
 * holds the conversions by name and implements convert for each.
 */
public interface MustacheTypeConversion {

	String convert(Object value);
}
