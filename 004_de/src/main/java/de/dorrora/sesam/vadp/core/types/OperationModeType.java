/*
 * Four operation mode constants; the enum carries no behavior.
 */
package de.dorrora.sesam.vadp.core.types;

public enum OperationModeType {
	BACKUP, CUSTOM, DIR, RESTORE
}
