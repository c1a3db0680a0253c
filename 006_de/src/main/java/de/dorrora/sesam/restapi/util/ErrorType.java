/*
 * Defines a fixed set of error categories as enum constants, declared in a fixed order.
 */
package de.dorrora.sesam.restapi.util;

public enum ErrorType {
	NONE,
	AUTHENTICATION,
	AUTHORITY,
	CONNECTION,
	ILLEGAL_PARAMETER,
	INVALID_VALUE,
	NOT_EDITABLE,
	OBJECT_IN_USE,
	OBJECT_NOT_FOUND,
	OPERATION_NOT_POSSIBLE;

}
