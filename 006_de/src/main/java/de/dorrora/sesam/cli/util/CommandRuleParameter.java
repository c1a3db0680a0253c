/*
 * Plain enum of eight parameter-kind constants, with no fields or methods.
 */
package de.dorrora.sesam.cli.util;

public enum CommandRuleParameter {
	PK,
	PK_POST,
	GET_POST_OBJECT,
	POST_OBJECT,
	POST_CUSTOM_OBJECT,
	POST_FILTER,
	SQL_EXPORT,
	NONE,

}
