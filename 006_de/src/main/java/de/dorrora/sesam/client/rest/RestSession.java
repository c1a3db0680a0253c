/*
 * Holds one connection to a server: its address, port, login state and a single HTTP client built
 * at construction. That client uses the local certificate and private key when both exist and are
 * readable, otherwise none. The session id and user are set by callers after login.
 */
package de.dorrora.sesam.client.rest;

import de.dorrora.sesam.security.SesamLocalCertificateLoginUtil;

import java.io.File;

import org.apache.http.impl.client.CloseableHttpClient;

public class RestSession {

	private String id = null;
	private String user = null;
	private String password = null;
	private final String server;
	private int port = 11401;
	private final CloseableHttpClient httpClient;

	/**
	 * A port of zero or less falls back to 11401. The server must be non-null, which is checked
	 * only when assertions are enabled.
	 */
	public RestSession(String server, int port) {
		assert server != null;
		this.server = server;
		this.port = port;
		if (this.port <= 0) {
			this.port = 11401;
		}
		File cert = SesamLocalCertificateLoginUtil.getSesamCert();
		File key = SesamLocalCertificateLoginUtil.getSesamPrivateKey();
		if (cert != null && cert.canRead() && key != null && key.canRead()) {
			httpClient = JsonHttpRequest.buildHttpClient(key, cert,
					null, false);
		} else {
			httpClient = JsonHttpRequest.buildHttpClient(null, null,
					null, false);
		}
	}

	public final String getId() {
		return id;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final String getUser() {
		return user;
	}

	public final void setUser(String user) {
		this.user = user;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getPassword() {
		return password;
	}

	public final String getServer() {
		return server;
	}

	public final int getPort() {
		return port;
	}

	/**
	 * True only once both the session id and the user have been set.
	 */
	public final boolean isLoggedIn() {
		return id != null && user != null;
	}

	public final CloseableHttpClient getHttpClient() {
		return httpClient;
	}
}
