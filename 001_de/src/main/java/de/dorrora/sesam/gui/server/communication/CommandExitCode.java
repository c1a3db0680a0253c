package de.dorrora.sesam.gui.server.communication;

/**
 * <p>
 * Wrapper für eine Command Exit Code Abfrage
 * </p>
 * 
 */
public class CommandExitCode {
    /**
     * The initial -1 never survives, because the only constructor always overwrites it with the
     * given code.
     */
    private int exitCode = -1;

    /**
     * generieren eines Ergebnisobjektes über einen Exit Code.
     * 
     * @param exitCode
     *            Der Exit Code der Kommandozeilenoperation.
     */
    public CommandExitCode(int exitCode) {
	this.exitCode = exitCode;
    }

    /**
     * 
     * @return Den Exit Code der Kommandozeilenoperation.
     */
    public int getExitCode() {
	return this.exitCode;
    }
}
