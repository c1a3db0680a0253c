/*
 * Checks whether the sm_lib.jar found on the class path carries the lib version this GUI expects.
 * The constructor opens the jar and sets init. checkVersionOfSMLib then reads the Lib-Version
 * attribute of the manifest's "common" section and compares it with Brand.SM_GUI_LIB_VERSION.
 */
package de.dorrora.sesam.gui.common;

import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class LibVersionChecker {
	public String manifestLibVersion = "none";
	boolean init = false;
	private JarFile jarFile;
	Package p;
	
	public String requiredLibVersionForGui = Brand.SM_GUI_LIB_VERSION;

	public LibVersionChecker() {
		String jarPath = DataAccess.getPathFromClasspath("sm_lib.jar"); //$NON-NLS-1$
		try {
			jarFile = new JarFile(jarPath);
			init = true;
		} catch (IOException e) {
			init = false;
		} catch (NullPointerException npe) {
			// When no jar was found, jarPath is null and the JarFile constructor throws
			// NullPointerException; init stays true with jarFile null, so the later check reports
			// true.
			init = true;
			// no jar file found - leave it
		}
	}

	public boolean checkVersionOfSMLib() {
		if( ! init )
			return false;
		Manifest manifest = null;

		try {
			manifest = jarFile.getManifest();
			if (manifest == null) {
				SesamLogger.getInstance().warn("Manifest file not found in sm_lib.jar"); //$NON-NLS-1$
				return true;
			}
			Attributes att = manifest.getAttributes("common"); //$NON-NLS-1$
			manifestLibVersion = att.getValue("Lib-Version");
		} catch (NullPointerException npe) {
			SesamLogger.getInstance().warn("no jar file found");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (manifestLibVersion == null) {
			SesamLogger.getInstance().warn("lib Version not found in sm_lib.jar manifest file");
			return true;
		}
		
		SesamLogger.getInstance().info("manifest lib version is '" + manifestLibVersion + "'");

		// The texts must match exactly; any difference returns false.
		int result = manifestLibVersion.compareTo(Brand.SM_GUI_LIB_VERSION);
		if (result != 0) {			
			SesamLogger.getInstance().warn("Lib Version '" + manifestLibVersion + " differs from GUI Version '" + requiredLibVersionForGui + "'");
		}
		return (result == 0) ? true : false;
	}
}
