/*
 * Signals a parameter given without its value; for example, "id" gives "parameter value -id is
 * missing".
 */
package de.dorrora.sesam.cli.server.exception;

public class CliParameterValueMissingException extends Exception {
	private static final long serialVersionUID = -3692517368091237647L;

	private final String param;

	public CliParameterValueMissingException(String param) {
		this.param = param;
	}

	@Override
	public String getMessage() {
		return "parameter value -" + param + " is missing";
	}
}
