/*
 * Five log severity levels, declared in order from TRACE up to ERROR.
 */
package de.dorrora.sesam.model.v2;

public enum LogLevel {
    TRACE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
