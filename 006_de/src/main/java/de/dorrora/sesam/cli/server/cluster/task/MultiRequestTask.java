/*
 * One request aimed at a single server, run to produce its result.
 */
package de.dorrora.sesam.cli.server.cluster.task;

import de.dorrora.sesam.rest.json.JsonResult;

import java.io.IOException;

public interface MultiRequestTask {
	JsonResult run() throws IOException;
	String getServer();
}
