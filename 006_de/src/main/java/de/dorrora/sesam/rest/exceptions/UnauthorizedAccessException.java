/*
 * An unchecked SecurityException that carries only a message, for denied access.
 */
package de.dorrora.sesam.rest.exceptions;

public class UnauthorizedAccessException extends SecurityException {
	private static final long serialVersionUID = -8571189788537846060L;

	public UnauthorizedAccessException(String message) {
		super(message);
	}
}
