/*
 * Task that forwards one request to a fixed server and port through a JsonHttpRequest and returns
 * that call's result unchanged.
 */
package de.dorrora.sesam.cli.server.cluster.task;

import de.dorrora.sesam.common.logging.HttpMethods;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;

import java.io.IOException;
import java.util.Map;

import lombok.Builder;

/**
 * Lombok generates a builder whose setters carry the set prefix, such as setServer; fields left
 * unset stay null or zero.
 */
@Builder(setterPrefix = "set")
public class MultiRequestTaskCliImpl implements MultiRequestTask {
		
	private String server;
	private int port;
	private HttpMethods httpMethod;
	private String object;
	private String action;
	private Object postObject;
	private Map<String, byte[]> uploadedFiles;
	private JsonHttpRequest request;
	
	@Override
	public JsonResult run() throws IOException {
		return request.call(server, port, httpMethod, object, action, postObject, uploadedFiles);
	}

	@Override
	public String getServer() {
		return server;
	}
}
