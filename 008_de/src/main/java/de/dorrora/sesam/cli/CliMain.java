package de.dorrora.sesam.cli;

import de.dorrora.sesam.loader.JarLoader;

/**
 * Delegates startup and the raw arguments to JarLoader under the CLI application ID.
 */
public class CliMain {
	public static void main(String[] args) {
		JarLoader.loadApplication(JarLoader.ApplicationID.CLI_CLIENT, args);
	}
}
