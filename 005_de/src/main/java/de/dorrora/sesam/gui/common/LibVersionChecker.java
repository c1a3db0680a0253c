/*
 * Compares the Lib-Version attribute in the common section of the sm_lib.jar manifest with a
 * version string required by the server. The constructor opens the jar once and sets init;
 * checkVersionOfSMLib then reads the manifest and returns true on an exact string match, and
 * getLibVersion reports the manifest value or a built-in fallback.
 */
package de.dorrora.sesam.gui.common;

import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class LibVersionChecker {
	private static int internalError = -1;
	private static final String defaultIniFilename = "file:////etc/sesam2000.ini" ;
	public String manifestLibVersion = "none";

	boolean init = false;
	private JarFile jarFile;
	Package packageInfo;
	public String requiredLibVersionForGui;

	public LibVersionChecker()
	{
		// An IOException leaves init false, so version checks return false; a NullPointerException
		// leaves init true with no jar, which checkVersionOfSMLib later treats as a pass.
		String jarPath = DataAccess.getPathFromClasspath("sm_lib.jar");
		try {
			jarFile = new JarFile(jarPath);
			init = true;
		} catch (IOException e) {
			init = false;
		} catch (NullPointerException npe) {
			init = true;
		}

	}


	public boolean checkVersionOfSMLib(String libVersion)
	{
		Attributes att;

		// An empty or null argument reuses the version remembered from an earlier call.
		if (libVersion != null && libVersion.length() > 0)
			requiredLibVersionForGui = libVersion;
		else
			libVersion = requiredLibVersionForGui;

		// the jar file could not be opened, so the version cannot be checked
		if (init == false)
			return false;
		Manifest manifest = null;
		try {
			manifest = jarFile.getManifest();
			if (manifest == null)
			{
				SesamLogger.getInstance().warn("Manifest file not found in sm_lib.jar");
				return true;
			}
			att = manifest.getAttributes("common");
			manifestLibVersion = att.getValue("Lib-Version");
		}
		catch (NullPointerException npe)
		{
			SesamLogger.getInstance().warn("no jar file found");
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}


		SesamLogger.getInstance().info("Server requires lib version '" + libVersion + "'");

		if (manifestLibVersion == null) {
			SesamLogger.getInstance().warn("lib Version not found in sm_lib.jar manifest file");
			return true;
		} else {
			SesamLogger.getInstance().info("manifest lib version is '" + manifestLibVersion + "'");
		}

		if (manifestLibVersion == null)
			manifestLibVersion = "unknown manifest version";
		if (libVersion == null)
			libVersion = "unknown lib version";
		int result = manifestLibVersion.compareTo(libVersion);
		if (result != 0)
			SesamLogger.getInstance().warn("Lib Version '" + manifestLibVersion + " differs from GUI Version '" + requiredLibVersionForGui + "'");
		return (result == 0);
	}

	public String getLibVersion()
	{
		// without a jar file fall back to the built-in version string
		if (jarFile == null) return CVSLibVersion.getString();

    	Manifest manifest;
    	try {
			manifest = jarFile.getManifest();
		} catch (IOException e) {
    		// The exception message is returned in place of a version string.
    		return e.getMessage();
		}
    	Attributes att;

    	att = manifest.getAttributes("common");
    	manifestLibVersion = att.getValue("Lib-Version");
       	return manifestLibVersion;
	}

}
