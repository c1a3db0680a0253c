/*
 * Contract for log messages: a lookup key paired with its readable text.
 */
package de.dorrora.sesam.common.logging;

public interface LogMessage {
	String key();
	String message();
}
