/*
 * Turns an attribute value, given its owning object, into CLI output text.
 */
package de.dorrora.sesam.cli.converter;

public interface CliOutputConverter {

	public String toString(Object attribute, Object baseobject);
}
