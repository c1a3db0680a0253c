/*
 * Checked exception that carries a message and a process exit code; the code defaults to 2 unless
 * the two-argument constructor sets it.
 */
package de.dorrora.sesam.gui.common;

public class CliException extends Exception {

	private static final long serialVersionUID = -1004710122841934533L;

	String message = null;
	int exitCode = 2;

	public CliException() {
	}

	public CliException(String msg) {
		super(msg);
		this.message = msg;
	}

	public CliException(String msg, int exitCode) {
		super(msg);
		this.message = msg;
		this.exitCode = exitCode;
	}

	/**
	 * Returns the stored field, so the no-argument constructor gives null.
	 */
	@Override
	public String getMessage() {
		return message;

	}

	public int getExitCode() {
		return exitCode;
	}

}
