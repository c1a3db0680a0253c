package de.dorrora.sesam.cli;

import de.dorrora.sesam.loader.JarLoader;

/**
 * Client to call sesam-cli via command line.
 */
public class CliClient {

    public static void main(String[] args) {

        JarLoader.loadApplication(JarLoader.ApplicationID.CLI_CLIENT, args);
    }
}
