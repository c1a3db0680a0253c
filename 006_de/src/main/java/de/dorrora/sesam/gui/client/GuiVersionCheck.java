/*
 * Compares the first 12 characters of the client build id with those of a server version string to
 * decide whether the client is the newer one. The constructor fixes both prefixes and builds a
 * summary text, marked (differs) when they are unequal. isServerVersionTooOld reads that text,
 * then compares the main, sub and build parts of the two prefixes.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.brand.SepVersion;

import org.apache.commons.lang3.StringUtils;

public class GuiVersionCheck {

	String version;
	String clientVersion = SepVersion.getId();
	String serverVersion;

	public GuiVersionCheck(final String svrVersion) {
		serverVersion = svrVersion;
		// Both ids must be at least 12 characters long, otherwise substring throws
		// StringIndexOutOfBoundsException; here equal prefixes count as equal versions.
		clientVersion = clientVersion.substring(0, 12);
		serverVersion = serverVersion.substring(0, 12);

		if (clientVersion.equals(serverVersion)) {
			version = "client=" + clientVersion + ",server=" + serverVersion;
		} else {
			version = "client=" + clientVersion + ",server=" + serverVersion + " (differs)";
		}
		assert StringUtils.isNotBlank(version);
	}

	public boolean isServerVersionTooOld() {
		if (!version.contains("differs")) {
			return false;
		}
		// Setting the system property sep.sesam.server.versioncheck.skip to true makes every
		// differing pair count as not too old.
		if (Boolean.getBoolean("sep.sesam.server.versioncheck.skip")) {
			return false;
		}
		if (version.contains("incompatible")) {
			return true;
		}
		if (clientVersion == null) {
			return false;
		}
		// Version text runs from the second character up to the first space. Each text is split at
		// its own first dot. Example: "v4.4 x" gives main "4", sub "4".
		int p = clientVersion.indexOf(" ");
		final String cVersion = clientVersion.substring(1, p);
		if (serverVersion == null) {
			return false;
		}
		p = serverVersion.indexOf(" ");
		final String sVersion = serverVersion.substring(1, p);
		p = cVersion.indexOf(".");
		final String clientMainVersion = cVersion.substring(0, p);
		final String clientSubVersion = cVersion.substring(p + 1);
		p = sVersion.indexOf(".");
		final String serverMainVersion = sVersion.substring(0, p);
		final String serverSubVersion = sVersion.substring(p + 1);

		// Parts are compared numerically when both are digits, otherwise as strings.
		if (compareParts(clientMainVersion, serverMainVersion) > 0) {
			return true;
		}
		if (compareParts(clientMainVersion, serverMainVersion) < 0) {
			return false;
		}

		if (compareParts(clientMainVersion, serverMainVersion) == 0) {
			if (compareParts(clientSubVersion, serverSubVersion) > 0) {
				return true;
			}
			if (compareParts(clientSubVersion, serverSubVersion) < 0) {
				return false;
			}
		}

		// When main and sub parts tie, the single character at index 11 decides by character
		// order: b against a gives true, and equal characters give false.
		final String clientBuildVersion = clientVersion.substring(11, 12);
		final String serverBuildVersion = serverVersion.substring(11, 12);
		return clientBuildVersion.compareTo(serverBuildVersion) > 0;
	}

	private static int compareParts(final String a, final String b) {
		if (a.matches("\\d+") && b.matches("\\d+")) {
			return new java.math.BigInteger(a).compareTo(new java.math.BigInteger(b));
		}
		return a.compareTo(b);
	}

}
