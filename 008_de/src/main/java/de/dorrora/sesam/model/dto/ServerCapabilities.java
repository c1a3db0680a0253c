/*
 * Declares one constant string whose value equals its own field name.
 */
package de.dorrora.sesam.model.dto;

public interface ServerCapabilities {

		public static final String isParameterizedGetSupported = "isParameterizedGetSupported";
}
