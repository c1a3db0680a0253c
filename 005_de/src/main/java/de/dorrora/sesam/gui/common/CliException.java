/*
 * Checked exception for command-line failures that carries a message and a process exit code. The
 * code defaults to 2 unless the two-argument constructor sets another value.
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
        message = msg;
    }

    public CliException(String msg, int exitCode) {
        super(msg);
        message = msg;
        this.exitCode = exitCode;
    }

    /**
     * Returns the stored field rather than the superclass message, so an instance built with no
     * arguments gives null.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public int getExitCode() {
        return exitCode;
    }
}
