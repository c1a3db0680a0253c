/*
 * Ten constants naming the kinds of response a CLI command gives.
 */
package de.dorrora.sesam.model.cli;

public enum CliCommandResponse {
	MODEL,
	NONE,
	OK,
	COUNT,
	MODELS,
	MODELSTOSTRING,
	PK,
	TOSTRING,
	CUSTOM,
	COMBINE
}
