package de.dorrora.sesam.model.type;

/**
 * Network protocol used to reach a client.
 */
public enum NetProt {
	TCPIP;

	/**
	 * Matches the constant name ignoring case, so "tcpip" gives TCPIP. Null and unknown text
	 * give null.
	 */
	public static NetProt fromString(final String s) {
		for (final NetProt netProt : values()) {
			if (netProt.name().equalsIgnoreCase(s)) {
				return netProt;
			}
		}
		return null;
	}
}
