package de.dorrora.sesam.cli;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The help files of the getopt CLI commands: printHelp prints the help file of a topic ("task",
 * "schedule", ...), the resource help/<topic>.txt beside this class.
 */
public class CliHelp {

	public static void printHelp(String topic) throws IOException {
		InputStream in = CliHelp.class.getResourceAsStream("help/" + topic + ".txt");
		if (in == null) {
			System.out.println("No help file for '" + topic + "'");
			return;
		}
		try (in) {
			System.out.println(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
