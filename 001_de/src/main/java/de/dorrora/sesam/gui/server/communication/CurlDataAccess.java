package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.gui.client.access.CliDataAccess;

/**
 * The data access that the getopt commands make without a connection of their own (cli.CliVMAccess,
 * the 001 cli.CliMain): it is made on no connection (CliDataAccess keeps the connection as
 * given).
 */
public class CurlDataAccess extends CliDataAccess {

	public CurlDataAccess() {
		super(null);
	}
}
