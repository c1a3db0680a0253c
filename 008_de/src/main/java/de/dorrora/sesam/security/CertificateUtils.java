package de.dorrora.sesam.security;

import de.dorrora.sesam.common.ini.IniUtils;
import de.dorrora.sesam.common.ini.SesamIni;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class CertificateUtils {

	/**
	 * If available, returns the system SSL path as specified in the
	 * &quot;PATHES&quot;, &quot;gv_ro_ssl&quot; parameter of sesam.ini.
	 * Otherwise the &quot;ssl&quot; directory next to the ini path is used.
	 * A missing directory is created.
	 * 
	 * @return the system SSL path, specified as parameter &quot;gv_ro_ssl&quot;
	 *         of section &quot;PATHES&quot; in sesam.ini file.
	 */
	private static File getSystemSslPath() {
		File path = null;
		final String gv_ro_ssl = SesamIni.getInstance().get("PATHES", "gv_ro_ssl");
		if (StringUtils.isNotBlank(gv_ro_ssl)) {
			path = new File(gv_ro_ssl);
		}
		if (path == null) {
			final File iniPath = IniUtils.findIniPath();
			if (iniPath != null) {
				path = new File(iniPath.getParentFile(), "ssl");
			}
		}

		if ((path != null) && (!path.exists())) {
			path.mkdir();
		}

		return path;
	}

	/**
	 * Returns the SSL path as specified in the
	 * &quot;PATHES&quot;, &quot;gv_ro_ssl_auth&quot; parameter of sesam.ini,
	 * falling back to the system SSL path.
	 * 
	 * @return the SSL path, specified as parameter
	 *         &quot;gv_ro_ssl_auth&quot; of section &quot;PATHES&quot; in
	 *         sesam.ini file.
	 * @see #getSystemSslPath()
	 */
	private static File getUserAuthenticationCertificatePath() {
		File path = null;
		final String gv_ro_ssl_auth = SesamIni.getInstance().get("PATHES", "gv_ro_ssl_auth");
		if (StringUtils.isNotBlank(gv_ro_ssl_auth)) {
			path = new File(gv_ro_ssl_auth);
		}
		return path != null ? path : getSystemSslPath();
	}

	/**
	 * Returns the HTTPS SSL path as specified in the
	 * &quot;PATHES&quot;, &quot;gv_ro_ssl_https&quot; parameter of sesam.ini,
	 * falling back to the system SSL path.
	 * 
	 * @return the HTTPS SSL path, specified as parameter
	 *         &quot;gv_ro_ssl_https&quot; of section &quot;PATHES&quot; in
	 *         sesam.ini file.
	 * @see #getSystemSslPath()
	 */
	private static File getHttpsCertificatePath() {
		File path = null;
		final String gv_ro_ssl_https = SesamIni.getInstance().get("PATHES", "gv_ro_ssl_https");
		if (StringUtils.isNotBlank(gv_ro_ssl_https)) {
			path = new File(gv_ro_ssl_https);
		}
		return path != null ? path : getSystemSslPath();
	}

	/**
	 * Returns the &quot;sesam.gui.cert&quot; or &quot;sesam.auth.crt&quot; file
	 * from the path specified in the &quot;PATHES&quot;,
	 * &quot;gv_ro_ssl_auth&quot; parameter of sesam.ini.
	 * @return the certificate file or null, if no path is available.
	 * @see #getHttpsCertificateFile()
	 */
	public static File getUserAuthenticationCertificateFile() {
		final File path = getUserAuthenticationCertificatePath();
		File f = path != null ? new File(path, "sesam.gui.cert") : null;
		if ((f == null) || (!f.canRead())) {
			f = path != null ? new File(path, "sesam.auth.crt") : null;
		}
		return f;
	}

	/**
	 * Returns the &quot;sesam.gui.key&quot; or &quot;sesam.auth.key&quot; file
	 * from the path specified in the &quot;PATHES&quot;,
	 * &quot;gv_ro_ssl_auth&quot; parameter of sesam.ini.
	 * @return the certificate key file or null, if no path is available.
	 * @see #getHttpsCertificateFile()
	 */
	public static File getUserAuthenticationPrivateKeyFile() {
		final File path = getUserAuthenticationCertificatePath();
		File f = path != null ? new File(path, "sesam.gui.key") : null;
		if ((f == null) || (!f.canRead())) {
			f = path != null ? new File(path, "sesam.auth.key") : null;
		}
		return f;
	}
	
	/**
	 * Returns the &quot;sesam.https.crt&quot; file from the path specified in
	 * the &quot;PATHES&quot;, &quot;gv_ro_ssl_https&quot; parameter of sesam.ini.
	 * @return the certificate file or null, if no path is available.
	 */
	public static File getHttpsCertificateFile() {
		final File f = getHttpsCertificatePath();
		return f != null ? new File(f, "sesam.https.crt") : null;
	}

	/**
	 * Returns the &quot;sesam.https.key&quot; file from the path specified in
	 * the &quot;PATHES&quot;, &quot;gv_ro_ssl_https&quot; parameter of sesam.ini.
	 * @return the certificate key file or null, if no path is available.
	 */
	public static File getHttpsPrivateKeyFile() {
		final File f = getHttpsCertificatePath();
		return f != null ? new File(f, "sesam.https.key") : null;
	}

}
