/*
 * Declares how the client runs a CLI command with arguments and two options, and how it reports
 * whether initialization succeeded and whether the service is available.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.cli.CliRMIData;

public abstract interface CliService {
    public abstract CliRMIData runCli(String command,
            String[] args, String firstOption, String secondOption)
            throws Exception;

    public abstract boolean isInitSucessful();
    
    public abstract String isAvailable();

}
