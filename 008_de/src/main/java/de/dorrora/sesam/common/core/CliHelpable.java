package de.dorrora.sesam.common.core;

/**
 * A type whose valid values the CLI help lists.
 */
public interface CliHelpable {

	/**
	 * The help text naming the valid values.
	 */
	String listHelpParam();
}
