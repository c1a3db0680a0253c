/*
 * Signals missing authorities as HTTP 403 Forbidden, with a fixed header and a long message
 * listing each authority passed in.
 */
package de.dorrora.sesam.restapi.exception;

import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;

import org.restlet.data.Status;

public class AuthorityException extends ServiceException {

	private static final long serialVersionUID = 1L;
	private String[] auth;
	public AuthorityException(String... authorities) {
		super(ErrorMessages.AUTHORITY_MISSING, (Object[])authorities);
		auth = authorities;
	}

	@Override
	public String getLongMessage() {
		// Each name is followed by a space, so "A","B" yields "...authority: A B ".
		StringBuilder out = new StringBuilder("You do not have the authority: ");
		for (String authority: auth) {
			out.append(authority).append(' ');
		}
		return out.toString();
	}

	@Override
	public String getHeader() {
		return "Authority Missing";
	}

	@Override
	public Status getStatusCode() {
		return Status.CLIENT_ERROR_FORBIDDEN;
	}

}
