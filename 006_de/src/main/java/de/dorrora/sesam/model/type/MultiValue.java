/*
 * A type implementing it exposes its content as an array of strings.
 */
package de.dorrora.sesam.model.type;

public interface MultiValue {
	String[] getValues();
}
