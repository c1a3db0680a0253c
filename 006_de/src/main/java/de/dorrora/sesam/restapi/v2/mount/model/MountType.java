/*
 * Enumerates three mount type constants: SAVESET, VM and EXCHANGE.
 */
package de.dorrora.sesam.restapi.v2.mount.model;

public enum MountType {
	SAVESET, VM, EXCHANGE
}
