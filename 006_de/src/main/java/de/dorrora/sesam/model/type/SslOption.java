/*
 * Maps an SSL option code, matched without regard to case, to SSL, TLS or NONE and back; null or
 * unknown input gives NONE, and NONE prints as null.
 */
package de.dorrora.sesam.model.type;

import java.io.Serializable;

public enum SslOption implements Serializable {
	SSL("ssl"),
	TLS("tls"),
	NONE("");
	
	private String sslOption;
	
	private SslOption(String sslOption) {
		this.sslOption = sslOption;
	}

    public static SslOption fromString(String s) {
    	if (s == null) return NONE;
        for (SslOption st : SslOption.values()) {
            if (st.sslOption.equalsIgnoreCase(s)) {
                return st;
            }
        }
        return NONE;
    }
	
	public String toString() {
		if (this == NONE) {
			return null;
		} else {
			return sslOption;
		}
	}
}
