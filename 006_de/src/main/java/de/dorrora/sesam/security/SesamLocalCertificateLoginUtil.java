/*
 * Builds the key and certificate file paths inside an "ssl" directory under the ini path's parent,
 * creating that directory when it is absent; each getter returns null when no ini path is found.
 */
package de.dorrora.sesam.security;

import de.dorrora.sesam.common.ini.IniUtils;

import java.io.File;

public class SesamLocalCertificateLoginUtil {

	// Returns the "ssl" directory next to the ini file's directory, creating it if missing
	private static File identifySystemCertificate() {
		File iniPath = IniUtils.findIniPath();
		
		if (iniPath == null) return null;
		
		File sslPath = new File(iniPath.getParentFile(), "ssl");
		
		if (! sslPath.exists()) {
			sslPath.mkdir();
		}
		
		return sslPath;
	}
	
	public static File getSesamPrivateKey() {
		File f = identifySystemCertificate();
		if (f == null) return null;
		// Only the path is built; whether the key file exists is not checked.
		return new File(f, "sesam.gui.key");
	}
	
	public static File getSesamCert() {
		File f = identifySystemCertificate();
		if (f == null) return null;
		return new File(f, "sesam.gui.cert");
	}
}
