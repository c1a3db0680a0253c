package de.dorrora.sesam.restapi.v2.logs.model;

/**
 * All log levels supported by sesam
 */
public enum LogLevel {
	/**
	 * Declared in order of rising severity, so ordinal() grows from TRACE to ERROR.
	 */
	TRACE,
	DEBUG,
	INFO,
	WARN,
	ERROR
}
