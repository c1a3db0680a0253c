/*
 * Contract shared by the CLI output converters: an attribute value goes in and a display string
 * comes out.
 */
package de.dorrora.sesam.cli.server.converter;

public interface CliOutputConverter {
	String toString(final Object attribute, final Object baseobject, final String timezone);
}
