package de.dorrora.sesam.cli.util;

/**
 * Enumeration of all allowed sesam CLI output formats
 */
public enum CliOutputFormat {
	NAMED, EXPORT, HEADER, NOHEADER, JSON, XML
}
