/*
 * Holds one REST client session: target server and port, an HTTP client built once at
 * construction, and the id, user and credentials set afterwards.
 */
package de.dorrora.sesam.rest;

import de.dorrora.sesam.rest.json.JsonHttpRequest;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.client5.http.impl.classic.CloseableHttpClient;

@Getter
public class RestSession {
	
	@Setter
	private String id;
	@Setter
	private String user;
	@Setter
	private String password;
	@Setter
	private String certificateEncoded;
	
	private final String server;
	/**
	 * A port of zero or below passed to the constructor is replaced by this same 11401.
	 */
	private int port = 11401;
	
	private final CloseableHttpClient httpClient;
	
	public RestSession(final String server, final int port) {
		super();
		assert(server != null);
		this.server = server;
		this.port = port;
		if (this.port <= 0) {
			this.port = 11401;
		}
		this.httpClient = JsonHttpRequest.buildHttpClient(false, 0);
	}
	
	public final boolean isLoggedIn() {
		// Both id and user must be non-null and contain non-whitespace text.
		return (StringUtils.isNotBlank(id) && StringUtils.isNotBlank(user));
	}

}
