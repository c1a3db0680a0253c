/*
 * Base for REST service exceptions that pair a LogMessage, which supplies a key and a pattern,
 * with argument data. init stores the message and a copy of the arguments with numbers
 * preformatted. getLongMessage fills the pattern, and getMessage, toString and getLocalizedMessage
 * all build on it. toError turns the exception into a RestError whose type comes from the
 * subclass's getType.
 */
package de.dorrora.sesam.restapi.exception;

import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.restapi.util.ErrorType;
import de.dorrora.sesam.restapi.util.HttpStatus;
import de.dorrora.sesam.restapi.util.RestError;

import java.text.MessageFormat;
import java.text.NumberFormat;

public abstract class ServiceException extends Exception {

	private static final long serialVersionUID = -1985911122420396900L;
	public Object[] data = null;
	private LogMessage message;

	/**
	 * Shared by all instances, so its use in init is synchronized on it. Grouping is turned off,
	 * so 12345 becomes "12345" rather than "12,345", while the decimal sign still follows the
	 * default locale.
	 */
	private static final NumberFormat formatter = NumberFormat.getNumberInstance();

	static {
		formatter.setGroupingUsed(false);
	}

	/**
	 * Leaves message null, so getKey and getLongMessage need a later init call before use.
	 */
	public ServiceException() {
		super();
	}

	ServiceException(LogMessage message, Object... data) {
		super(message.key());
		init(message, data);

	}

	protected void init(LogMessage message, Object... data) {
		this.message = message;
		// format numbers in data
		if (data != null && data.length > 0) {
			Object dataCopy[] = new Object[data.length];
			for (int i = 0; i < data.length; i++) {
				Object o = data[i];
				if (o instanceof Number) {
					synchronized (formatter) {
						dataCopy[i] = formatter.format(o);
					}
				} else {
					dataCopy[i] = o;
				}
			}
			this.data = dataCopy;
		} else {
			this.data = data;
		}

	}

	public abstract String getHeader();

	/**
	 * Returns null when the pattern is malformed, because MessageFormat then throws
	 * IllegalArgumentException. Missing arguments just leave placeholders such as {1} in the text.
	 */
	public String getLongMessage() {
		try {
			if (data != null) {
				return MessageFormat.format(message.message(), data);
			} else {
				return message.message();
			}
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	@Override
	public String getLocalizedMessage() {
		return getKey() + ": " + getLongMessage();
	}

	public String getKey() {
		return message.key();
	}

	public abstract HttpStatus  getStatusCode();

	@Override
	public String toString() {
		return getLongMessage();
	}

	public LogMessage getLogMessage() {
		return message;
	}

	@Override
	public String getMessage() {
		return getLongMessage();
	}

	public Object[] getParameter() {
		return data;
	}

	abstract ErrorType getType();

	public RestError toError() {
		RestError error = new RestError();
		error.setError(getKey());
		error.setMessage(getLongMessage());
		error.setType(getType());
		// Each parameter becomes its toString text and a null one the literal "null", so fromError
		// gets only strings back.
		if (getParameter() != null) {
			error.setParameter(new String[getParameter().length]);
			for (int i = 0; i < getParameter().length; i++) {
				if (getParameter()[i] == null) {
					error.getParameter()[i] = "null";
				} else {
					error.getParameter()[i] = getParameter()[i].toString();
				}
			}
		}
		return error;
	}
}
