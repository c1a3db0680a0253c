package de.dorrora.sesam.rest.exceptions;

/**
 * The session lacks the permissions for an action. The text names the action, e.g. "delete credentials of type 'x'".
 */
public class InsufficientPermissionsException extends OperationNotPossibleException {

	private static final long serialVersionUID = -2304779460914170376L;

	public InsufficientPermissionsException(final String action) {
		super(ONPMessage.INSUFFICIENT_PERMISSIONS, action);
	}
}
