/*
 * Signals that the caller lacks one or more named authorities and maps to HTTP 403 Forbidden with
 * error type AUTHORITY. The names passed in feed both the base message parameters and a readable
 * long message that lists each name.
 */
package de.dorrora.sesam.restapi.exception;

import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.restapi.util.ErrorType;
import de.dorrora.sesam.restapi.util.HttpStatus;
import de.dorrora.sesam.restapi.util.RestError;

public class AuthorityException extends ServiceException {

	/**
	 * @param authorities
	 */
	public AuthorityException(String... authorities) {
		// The cast passes the names as the varargs parameter array rather than as a single Object
		// element.
		super(ErrorMessages.AUTHORITY_MISSING, (Object[])authorities);
		this.auth = authorities;
	}

	private static final long serialVersionUID = 1L;
	private String[] auth;

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.restapi.exception.ServiceException#getLongMessage()
	 */
	@Override
	public String getLongMessage() {
		// Each name is followed by a space, so the result ends with one. For ("A", "B") it yields
		// "You do not have the authority: A B ".
		StringBuilder out = new StringBuilder("You do not have the authority: ");
		for (String authority : auth) {
			out.append(authority);
			out.append(' ');
		}
		return out.toString();
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.restapi.exception.ServiceException#getHeader()
	 */
	@Override
	public String getHeader() {
		return "Authority Missing";
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.restapi.exception.ServiceException#getStatusCode()
	 */
	@Override
	public HttpStatus getStatusCode() {
		return HttpStatus.CLIENT_ERROR_FORBIDDEN;
	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.restapi.exception.ServiceException#getType()
	 */
	@Override
	ErrorType getType() {
		return ErrorType.AUTHORITY;
	}

	/**
	 * factory
	 *
	 * @param error
	 * @return
	 */
	static public AuthorityException fromError(RestError error) {
		// Rebuilds the exception from a RestError, using its parameter values as the authority
		// names.
		return new AuthorityException(error.getParameter());
	}

}
