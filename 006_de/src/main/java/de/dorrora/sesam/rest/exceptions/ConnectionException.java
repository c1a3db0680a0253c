/*
 * Represents failures reaching or talking to a remote service, reported with the header "Unable To
 * Connect", a service-unavailable status and the CONNECTION error type. ConnectionMessage
 * constants pair lookup keys with message templates, and fromError turns a received RestError back
 * into this exception.
 */
package de.dorrora.sesam.rest.exceptions;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.rest.utils.ErrorType;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;

import java.util.Date;

public class ConnectionException extends ServiceException {

	private static final long serialVersionUID = 7175674715058118616L;

	public enum ConnectionMessage implements LogMessage {
		/**
		 * date() runs once, while the enum constants are initialized, so the date text inside
		 * these three templates is the one from that moment.
		 */
		UNABLE_TO_CONNECT("unable.to.connect","Unable to connect to {0}:{1} {2}(" + date() + ")"),
		UNABLE_TO_CONNECT_DB("unable.to.connect.db","Unable to connect to the database backend on {0}:{1} (" + date() + ")"),
		CONNECT_NOT_POSSIBLE("connect.not.possible","Connect not possible to {0} (" + date() + ")"),
		DATA_EXCEPTION("data.exception","Problem with request to {0}:{1}: {2}"),
		TIMEOUT("connection.timeout","Timeout while retrieving data."),
		UNKNOWN_HOST("unknown.host","Unknown host ''{0}''. {1}"),
		NO_SUCH_METHOD("no.such.method","Method {0} not found. Probably wrong version."),
		INVALID_DATA("invalid.data", "Invalid data from {0}. Caused by: {1}"),
		INVALID_REQUEST("invalid.request","Invalid Request {0}"),
		INVALID_LOGIN("invalid.login","Invalid Login to {0}"),
		NO_SUCH_SERVICE("no.such.service","Unable to find requested service {0}"),
		;

		private final String key;
		private final String defaultMessage;

		private ConnectionMessage(final String key, final String defaultMessage) {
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

		public static String date() {
			return DateUtils.dateToDateOnlyStr(new Date());
		}
	}

	public ConnectionException(final ConnectionMessage msg, final Object... data) {
		super(msg, data);
	}

	@Override
	public String getHeader() {
		return "Unable To Connect";
	}

	@Override
	public HttpStatus getStatusCode() {
		return HttpStatus.SERVER_ERROR_SERVICE_UNAVAILABLE;
	}

	/**
	 * Unlike the other fromError methods this one never returns null. An unrecognized key yields
	 * INVALID_REQUEST with error.getMessage() as {0}, e.g. key "foo" with message "bad" gives
	 * "Invalid Request bad". The assert runs only when assertions are enabled.
	 */
	public static ConnectionException fromError(final RestError error) {
		assert (error != null);
		ConnectionMessage msg = null;
		for (final ConnectionMessage cur : ConnectionMessage.values()) {
			if (error.getError().equals(cur.key)) {
				msg = cur;
				break;
			}
		}
		if (msg == null) {
			return new ConnectionException(ConnectionMessage.INVALID_REQUEST, error.getMessage());
		}
		return new ConnectionException(msg, (Object[]) error.getParameter());
	}

	@Override
	ErrorType getType() {
		return ErrorType.CONNECTION;
	}



}
