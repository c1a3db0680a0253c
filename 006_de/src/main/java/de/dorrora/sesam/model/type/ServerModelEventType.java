/*
 * Event kinds: insert, remove and update of an object, and INVALIDATE.
 */
package de.dorrora.sesam.model.type;

public enum ServerModelEventType {
	OBJECT_INSERT, OBJECT_REMOVE, OBJECT_UPDATE, INVALIDATE
}
