/*
 * Decides whether a CLI command may run and which exception to throw otherwise.
 */
package de.dorrora.sesam.model.cli;

public interface CommandRunCondition {

	boolean isAllowRunCommand(CliCommandType type, Object cliCommand);
	Exception exceptionToThrow();

}
