/*
 * Decides whether the sm_lib.jar found on the classpath carries the same library version as the
 * GUI expects. The constructor opens the jar and records whether that worked in init.
 * checkVersionOfSMLib then reads the manifest and compares its version text. Most missing-data
 * cases are logged and answered with true, and only a failed open or a differing version gives
 * false.
 */
package de.dorrora.sesam.gui.common;

import java.io.IOException;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class LibVersionChecker {

	private JarFile jarFile;
	public String manifestLibVersion = "none";
	boolean init = false;
	Package pkg;
	public String requiredLibVersionForGui = Brand.SM_GUI_LIB_VERSION;

	
	public LibVersionChecker(){
		// If the jar cannot be opened, init stays false and the check reports false. A
		// NullPointerException leaves init true with jarFile null; the later getManifest call then
		// throws, is caught, and the check returns true.
		String jarPath = DataAccess.getPathFromClasspath("sm_lib.jar");
		try {
			jarFile = new JarFile(jarPath);
			init = true;
		}catch (IOException e) {
			init = false;
		} catch (java.lang.NullPointerException npe){
			init = true;
		}
	}
	
	public boolean checkVersionOfSMLib(){
		if (init == false)
			return false;
		Manifest manifest = null;
		try {
			manifest = jarFile.getManifest();
			if(manifest == null){
				SesamLogger.getInstance().warn("Manifest file not found in sm_lib.jar");
				return true;
			}
			// The version is read from the manifest's "common" section. If that section is
			// missing, att is null, and the resulting NullPointerException is handled like a
			// missing jar, returning true.
			Attributes att = manifest.getAttributes("common");
			manifestLibVersion = att.getValue("Lib-Version");
		} catch (NullPointerException npe){
			SesamLogger.getInstance().warn("no jar file found");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (manifestLibVersion == null){
			SesamLogger.getInstance().warn("lib Version not found in sm_lib.jar manifest file");
			return true;
		}
		SesamLogger.getInstance().info("manifest lib version is '" + manifestLibVersion + "'");
		// compareTo is zero only for identical strings, so any difference in spacing or case
		// counts as a mismatch. If another exception occurred above, manifestLibVersion keeps its
		// previous value, initially "none", and is compared as is.
		int result = manifestLibVersion.compareTo(Brand.SM_GUI_LIB_VERSION);
		if (result != 0)
			SesamLogger.getInstance().warn("Lib Version '" + manifestLibVersion + " differs from GUI Version '" + requiredLibVersionForGui + "'");
		return (result == 0); 
	}


}
