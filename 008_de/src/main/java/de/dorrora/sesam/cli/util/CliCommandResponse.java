/*
 * Enumerates the kinds of result a CLI command may report.
 */
package de.dorrora.sesam.cli.util;

public enum CliCommandResponse {
    MODEL,
    NONE,
    OK,
    COUNT,
    MODELS,
    MODELSTOSTRING,
    PK,
    TOSTRING,
    CUSTOM
}
