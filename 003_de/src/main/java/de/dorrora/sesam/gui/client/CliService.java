/*
 * Declares a string availability check, a command run taking an argument array that may throw, and
 * an init-success flag.
 */
package de.dorrora.sesam.gui.client;

public interface CliService {

    public String isAvailable();

    public String runCli(String[] args) throws Exception;

    public boolean isInitSucessful();
}
