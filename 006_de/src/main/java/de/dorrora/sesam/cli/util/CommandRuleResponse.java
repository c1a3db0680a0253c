/*
 * Plain enum of eight response-kind constants, with no fields or methods.
 */
package de.dorrora.sesam.cli.util;

public enum CommandRuleResponse {
	MODEL,
	NONE,
	OK,
	MODELS,
	MODELSTOSTRING,
	PK,
	TOSTRING,
	CUSTOM,

}
