/*
 * Base for checked exceptions that pair a log message (a key plus a pattern) with format
 * arguments, and render them as text or as a REST error. Constructors pass the arguments through
 * init, which stores a copy in which numbers are already ungrouped strings. getLongMessage fills
 * the pattern from that copy, and getMessage, toString and getLocalizedMessage all build on it.
 * Subclasses supply the header, status code and error type that toError adds.
 */
package de.dorrora.sesam.rest.exceptions;

import de.dorrora.sesam.common.logging.LogMessage;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.rest.utils.ErrorType;
import de.dorrora.sesam.rest.utils.HttpStatus;
import de.dorrora.sesam.rest.utils.RestError;

import java.text.MessageFormat;
import java.text.NumberFormat;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public abstract class ServiceException extends Exception {
	private static final long serialVersionUID = -1985911122420396900L;

	public Object[] data = null;
	private LogMessage message;
	/**
	 * Shared by all instances, with grouping turned off so that 12345 is rendered as 12345 rather
	 * than with a thousands separator.
	 */
	private static final NumberFormat formatter = NumberFormat.getNumberInstance();
	
	static {
		formatter.setGroupingUsed(false);
	}
	
	/**
	 * Leaves message null, so init or setLongMessage must run before getKey or getLongMessage is
	 * called.
	 */
	public ServiceException() {
		super();
	}

	public ServiceException(LogMessage message, Object... data) {
		super(message.key());
		init(message, data);
	}
	
	public ServiceException(Throwable cause, LogMessage message, Object... data) {
		super(message.key(), cause);
		init(message, data);
	}
	
	protected void init(LogMessage message, Object... data) {
		this.message = message;
		if(data != null && data.length > 0) {
			final Object[] dataCopy = new Object[data.length];
			for(int i = 0; i < data.length; i++) {
				final Object o = data[i];
				if(o instanceof Number) {
					// NumberFormat is not thread-safe, and this one instance is static.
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

	public String getLongMessage() {
		String msg = "";
		try {
			if(data != null) {
				msg = MessageFormat.format(message.message(), data);
			} else {
				msg = message.message();
			}
		} catch (IllegalArgumentException e) {}
		return StringUtils.trim(msg);
	}

	public void setLongMessage(String key, String message) {
		assert StringUtils.isNotBlank(key);
		assert StringUtils.isNotBlank(message);
		this.message = new SimpleMessage(key, message);
	}

	@Override
	public String getLocalizedMessage() {
		return (StringUtils.isNotBlank(getKey()) ? getKey() + ": " : "") + getLongMessage();
	}

	public String getKey() {
		return message.key();
	}
	
	public abstract HttpStatus getStatusCode();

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
		String[] parameter = null;
		// parameter stays null when data is null or empty, and null entries become the text null.
		if(ArrayUtils.isNotEmpty(data)) {
			parameter = new String[data.length];
			for(int i = 0; i < data.length; i++) {
				if(data[i] == null) {
					parameter[i] = "null";
				} else {
					parameter[i] = StringUtils.trim(data[i].toString()); 
				}
			}
		}
		final RestError error = RestError.builder()
				.withError(getKey())
				.withHeader(getHeader())
				.withMessage(getLongMessage())
				.withParameter(parameter)
				.withType(getType()).build();
		return error;
	}
}
