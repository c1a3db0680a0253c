/*
 * Locates and launches one of several bundled applications by a fixed ID. It loads the
 * application's main class from the current class path or, failing that, from a JAR found relative
 * to this loader's own code location. A static table maps each ID to a display name, main class,
 * JAR base name and development-relative directory. loadApplication resolves the entry, loads the
 * class and reflectively calls its static main, while main only reports which table entries have a
 * locatable JAR.
 */
package de.dorrora.sesam.loader;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

public class JarLoader  {
	
	public static enum ApplicationID {
		CLI,
		GUI_CLIENT,
		GUI_SERVER,
		BRAND,	
		VMACCESS
	};
	
	private static final class Application {
		public final ApplicationID id; 
		public final String name;
		public final String applicationClass;		
		public final String jarName;
		public final String relativePathDev;
		
		public Application(final ApplicationID id, final String name,
				final String applicationClass, final String jarName, final String relativePathDev) {
			this.id = id;
			this.name = name;
			this.applicationClass = applicationClass;
			this.jarName = jarName;
			this.relativePathDev = relativePathDev;
		}
	}
	
	
	
	/**
	 * Scanned linearly by both main and loadApplication, so entry order is the listing order and
	 * only the first entry for a given ID is ever used.
	 */
	private static final Application[] lookupTable = new Application[] {
			new Application(ApplicationID.CLI, "Command Line",
					"de.dorrora.sesam.cli.CliMainImpl", "sm_cli", "../../sep-cli/target"), 
			new Application(ApplicationID.GUI_CLIENT, "GUI Client",
					"de.dorrora.sesam.gui.client.FrameImpl", "sm_gui", "../../sep-gui/target"),
			new Application(ApplicationID.GUI_SERVER, "GUI Server",
					"de.dorrora.sesam.gui.server.GUIServerImpl", "sm_server", "../../sep-web/target"),
			new Application(ApplicationID.BRAND, "Version Info",
					"de.dorrora.sesam.gui.common.BrandImpl", "sm_brand", "../../sep-brand/target") ,
			new Application(ApplicationID.VMACCESS, "VMWare VSphere Access",
					"de.dorrora.sesam.extensions.vmware.vsphere.VMAccessImpl", "sbc_vadp", "../../sep-vadp/target") 
			};
	
	
	public static void main(final String[] args) {
		System.out.println("SEP JAR Loader");
		System.out.println("--------------\n");
		System.out.println("Following modules are available\n");
		for (Application application : lookupTable) {
			File jarFile = findJar(application.jarName, application.relativePathDev);
			if (jarFile == null) {
				System.err.println("Unable to find JAR file to load for application '" + application.name + "'. Please check your SEP sesam installation."); 
			} else {				
				System.out.println("Application: " + application.name);
				System.out.println("\tMain Class: " + application.applicationClass);
				try {
					System.out.println("\tJAR File: " + jarFile.getCanonicalPath());
				} catch (IOException e) {
					e.printStackTrace();
				}
				System.out.println("");
			}
		}
	}
	
	public static void loadApplication(final ApplicationID id, final String[] args) {
		
		// lookup application reference
		Application application = null;
		for (Application candidate : lookupTable) {
			if (candidate.id == id) {
				application = candidate;
				break;
			}
		}	
		
		// An unknown ID, including null, matches no entry and ends the process with status 1.
		if (application == null) {
			System.err.println("An application with the ID '" + id +" is not known.");
			System.exit(1);
		}
		
		// check if class is already on classpath		
		Class<?> classToLoad = null;
		try {
			// Initialization is requested, so static initializers run on success; a
			// ClassNotFoundException is swallowed to fall through to the JAR search.
			classToLoad = Class.forName(application.applicationClass, true, JarLoader.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			// ignore
		}
		
		// lookup for jar if class wasn't found in classloader
		if (classToLoad == null) {
			File jarFile = findJar(application.jarName, application.relativePathDev);
			if (jarFile == null) {
				System.err.println("Unable to find JAR file to load for application '" + application.name + "'. Please check your SEP sesam installation.");
				System.exit(1);
			}
			
			// get classloader for file
			try {
				// Uses the loader's own class loader as parent, so classes visible there resolve
				// through it before the JAR.
				URLClassLoader jarClassLoader = new URLClassLoader(new URL[] { jarFile.toURI().toURL() }, JarLoader.class.getClassLoader());
				classToLoad = Class.forName(application.applicationClass, true, jarClassLoader);
			} catch (ClassNotFoundException | MalformedURLException e) {
				e.printStackTrace();
			}
		}	
		
		// load application main class and execute main method
		if (classToLoad != null) {
			Method method;
			try {
				// getMethod only finds a public main(String[]), and invoke with a null receiver
				// needs it to be static; wrapping args in an Object[] passes the array as one
				// argument instead of spreading it. Any failure is only printed.
				method = classToLoad.getMethod("main", new Class[] { String[].class });
				method.invoke(null, new Object[] { args });
			} catch (Exception e) {				
				e.printStackTrace();
			}           
		}	
	}
	
	/**
	 * Returns the first readable candidate, checking the loader's directory, then its lib
	 * subdirectory, then the development path; returns null if none is readable or the code
	 * location cannot be resolved.
	 */
	private static File findJar(final String jarName, final String relativePathDev) {
		assert (jarName != null);
		String jarFullname = jarName + ".jar";
		
		String lookupRoot = null;
		try {
			// The code source location is the loader's JAR or classes directory, and its parent
			// directory becomes the search base.
			lookupRoot = JarLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}         
		
		if (lookupRoot != null) {        
			// calculate lookup base based on lookup root
			Path lookupRootPath = new File(lookupRoot).getParentFile().toPath();
	        		
			// check for jar in same directory
			File f = new File(lookupRootPath.toString(), jarFullname);
			if (f.canRead()) {
				return f;
			}
			
			// check for jar in lib directory
			f = new File(lookupRootPath.resolve("lib").toString(), jarFullname);
			if (f.canRead()) {
				return f;
			}
			
			// check for jar in target directory and relative dev path
			if (lookupRootPath.endsWith("target") && relativePathDev != null && !"".equals(relativePathDev.trim())) {
				f = new File(lookupRootPath.resolve(relativePathDev).toString(), jarFullname);
				if (f.canRead()) {
					return f;
				}
			}
		}     
		
		// jar wasn't found in any target path
		return null;
	}
}
