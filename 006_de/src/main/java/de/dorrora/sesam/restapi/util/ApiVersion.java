/*
 * Enum of four API version states: stable, beta, dev and deprecated.
 */
package de.dorrora.sesam.restapi.util;

public enum ApiVersion {
	STABLE,
	BETA,
	DEV,
	DEPRECATED
}
