/*
 * Ten constants naming how a CLI command takes its parameters.
 */
package de.dorrora.sesam.model.cli;

public enum CliParamType {
	PK, PK_POST, PK_SPLIT_POST, GET_POST_OBJECT, POST_OBJECT,POST_CUSTOM_OBJECT,POST_FILTER, SQL_EXPORT, DELETE, NONE;
}
