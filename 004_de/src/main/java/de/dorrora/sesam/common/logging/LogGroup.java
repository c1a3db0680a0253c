/*
 * Group markers whose lowercase toString values ContextLogger writes to the MDC "grouping" key; a
 * SECURITY event is logged even when its level is disabled.
 */
package de.dorrora.sesam.common.logging;

public enum LogGroup {
	CACHE("cache"),
	DATABASE("database"),
	DEBUG("debug"),
	INFO("info"),
	MONITORING("monitoring"),
	REQUEST("request"),
	SECURITY("security"),
	START("start"),
	SUCCESS("success"),
	TRACE("trace"),
	WARN("warn"),
	SUB("sub"),
	TRANSFER("transfer"),
	ABORT("abort"),
	ERROR("error");

	private String logGroup;

	private LogGroup(String value) {
		this.logGroup = value;
	}

	@Override
	public String toString() {
		return this.logGroup;
	}

}
