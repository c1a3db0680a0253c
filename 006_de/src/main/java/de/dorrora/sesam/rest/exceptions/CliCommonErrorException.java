package de.dorrora.sesam.rest.exceptions;

import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.rest.utils.ErrorType;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;

/**
 * Error of a CLI command. The callers pass the complete text as the single parameter.
 */
public class CliCommonErrorException extends ServiceException {

	private static final long serialVersionUID = 6283451706429615402L;

	public enum CCEMessage implements LogMessage {
		GENERAL_ERROR("cli.general.error", "{0}"),
		INVALID_VALUE("cli.invalid.value", "{0}"),
		OBJECT_NOT_FOUND("cli.object.not.found", "{0}"),
		;

		private final String key;
		private final String defaultMessage;

		private CCEMessage(final String key, final String defaultMessage) {
			this.key = key;
			this.defaultMessage = defaultMessage;
		}

		@Override
		public String key() {
			return this.key;
		}

		@Override
		public String message() {
			return this.defaultMessage;
		}
	}

	public CliCommonErrorException(final LogMessage msg, final Object... data) {
		super(msg, data);
	}

	@Override
	public String getHeader() {
		return "CLI Error";
	}

	@Override
	public HttpStatus getStatusCode() {
		return HttpStatus.SERVER_ERROR_INTERNAL;
	}

	@Override
	ErrorType getType() {
		return ErrorType.CLI_COMMON_ERROR;
	}

	/**
	 * A key of no CCEMessage is kept as it was sent, with the sent message as its text.
	 */
	public static CliCommonErrorException fromError(final RestError error) {
		for (final CCEMessage cur : CCEMessage.values()) {
			if (cur.key.equals(error.getError())) {
				return new CliCommonErrorException(cur, (Object[]) error.getParameter());
			}
		}
		return new CliCommonErrorException(CCEMessage.GENERAL_ERROR, error.getMessage());
	}
}
