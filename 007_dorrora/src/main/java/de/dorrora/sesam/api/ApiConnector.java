/*
 * Holds one process-wide connection state for the Sesam API. getInstance lazily creates the single
 * instance and publishes the API version as a system property. connect marks the instance
 * connected once the caller's version passes the compatibility check. isConnected is the guard
 * other API classes call before reaching the server. The connected flag is only ever set to true,
 * so once connected the instance stays connected for the rest of the JVM's life.
 */
package de.dorrora.sesam.api;

import de.dorrora.sesam.gui.common.SesamLogger;

/**
 * Sesam API connector, singleton
 */
public class ApiConnector {
	private static ApiConnector instance;
	private boolean connected = false;
	private static final String API_VERSION = "1.0";

	/**
	 * getInstance() - singleton
	 * @return
	 */
	public static synchronized ApiConnector getInstance() {
		// Synchronized lazy creation, so concurrent first callers share one instance and init runs
		// only once.
		if (instance == null) {
			SesamLogger.getInstance().info("Creating instance of ApiConnector ");
			instance = new ApiConnector();
			instance.init();
		}
		return instance;
	}

	/**
	 * Connect into Sesam API
	 * @param usedApiVersion
	 * @return
	 * @throws ApiException
	 */
	public boolean connect(String usedApiVersion) throws ApiException {
		boolean success = checkApiVersion(usedApiVersion);
		if (success) {
			setConnected(true);
		}
		// Returns true or throws: a failed version check leaves the flag false, and isConnected
		// then raises ApiException instead of returning false.
		return isConnected();
	}

	/**
	 * getInstalledApiVersion()
	 * @return
	 */
	public static String getInstalledApiVersion() {
		return API_VERSION;
	}

	/**
	 * Check valid Sesam API version
	 * @param usedApiVersion
	 * @return
	 */
	private boolean checkApiVersion(String usedApiVersion) {
		boolean isCompatible = VersionChecker.check(usedApiVersion);
		return isCompatible;
	}

	/**
	 * ApiConnector initialization - singleton
	 */
	private void init() {
		System.setProperty("sesam.api.version", API_VERSION);
	}

	/**
	 * setConnected
	 * @param connected
	 */
	private void setConnected(boolean connected) {
		this.connected = connected;
	}

	/**
	 * isConnected -  is SesamApi connected?
	 * @return
	 * @throws ApiException
	 */
	public boolean isConnected() throws ApiException {
		// Callers use this as a guard; it never returns false.
		if (!connected) {
			throw new ApiException("not connected to SEP Sesam API");
		}
		return connected;
	}

	public static void main(String[] args) {
		ApiConnector test = getInstance();
		boolean sucessful = false;
		try {
			sucessful = test.connect("1.0");
		} catch (ApiException e1) {
			e1.printStackTrace();
		}
		if (sucessful) {
			SesamLogger.getInstance().info("test connect sucessful.");
		} else {
			SesamLogger.getInstance().info("test connect unsucessful.");
		}
		try {
			sucessful = test.isConnected();
		} catch (ApiException e) {
			e.printStackTrace();
		}
		if (sucessful) {
			SesamLogger.getInstance().info("test connect is connected.");
		} else {
			SesamLogger.getInstance().info("test connect is not connected.");
		}
		SesamLogger.getInstance().info("installed API version is '" + getInstalledApiVersion() + "'");
	}
}
