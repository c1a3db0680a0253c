/*
 * Wraps a caller-supplied StringBuilder listing the missing required parameters, and reads it only
 * when the message is formatted.
 */
package de.dorrora.sesam.cli.server.exception;

public class CliRequiredParamsMissed extends Exception {

	private static final long	serialVersionUID	= 1266251378117522800L;

	private StringBuilder output;

	public CliRequiredParamsMissed(StringBuilder out) {
		this.output = out;
	}

	@Override
	public String getLocalizedMessage() {
		// The builder's contents sit between fixed texts with no separator, so a trailing newline
		// in the builder keeps "is(are) required" on its own line.
		return "The following parameter(s):\n" + output + "is(are) required";
	}
}
