/*
 * Prints a list of runnable classes, each with a short description. It finds the GUI jar from the
 * "sesam.gui.jar" property, or else from the first class-path entry ending in the jar name, and
 * writes the result back to that property. MainRetriever then supplies newline-separated class
 * names in slash form. Each class is loaded from the jar and its static getDecription method is
 * called by reflection.
 */
package de.dorrora.sesam.gui;

import de.dorrora.sesam.gui.tools.MainRetriever;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

public class Help {

	/**
	 * The class-path lookup matches this as a suffix, so both "lib/sm_rmigui.jar" and
	 * "x_sm_rmigui.jar" would match.
	 */
	private static String SM_RMIGUI_JAR = "sm_rmigui.jar";

	
	/**
	 * Extract the absolute path entry for the sm_rmigui.jar file.
	 */
	private static String getPathFromClasspath() {
		// Entries are split on the platform's path separator.
		StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path"), File.pathSeparator);
		String token = new String();
		while (st.hasMoreTokens()) {
			token = st.nextToken();
			// The first matching entry wins; any later matches are ignored.
			if (token.endsWith(SM_RMIGUI_JAR)) {
				return token;
			}
		}
		// A null result here makes main exit with status -1.
		return null;
	}

	public static void main(String[] args) throws SecurityException, NoSuchMethodException {

		System.out.println("*** help started.");
		String fileName = System.getProperty("sesam.gui.jar");
		if (fileName == null || fileName.length() == 0) {
			fileName = getPathFromClasspath();
		    if (fileName == null) {
		        System.err.println("*** help exit: missing path for "+SM_RMIGUI_JAR);
				System.exit(-1);
		    }
			// The resolved path is stored so that later reads of this property in the same JVM see
			// it.
			System.setProperty("sesam.gui.jar", fileName);
		}
		
		MainRetriever ret = new MainRetriever();
		ret.setPrefix("");
		StringBuffer sb = ret.retrieveMainMethodsWithoutHeader();
 
		String mainClasses = sb.toString();

		// bring string in list form
		StringTokenizer st = new StringTokenizer(mainClasses,"\n");
		int i = 0;
		String className = new String();
		
		// One loader is built and shared by every class in the loop; if it is null, Class.forName
		// falls back to the bootstrap loader.
		ClassLoader jarClassLoader = getClassLoader(fileName);
		while (st.hasMoreTokens()) {
			// Turns slash names into binary names, e.g. "de/dorrora/sesam/gui/Help" becomes
			// "de.dorrora.sesam.gui.Help".
			className = st.nextToken().replace('/', '.');
			try{
				// Passing false skips static initialisation until the reflective call below needs
				// it.
				Class c = Class.forName(className, false, jarClassLoader);
				Method method;
				try {
					// Any failure from here on, including a missing method or a null description,
					// is swallowed, so that class is left out of the listing.
					method = c.getMethod( "getDecription", null);
			        Object description = method.invoke( null, null);
			        System.out.println(className+ " - "+description.toString());
				}
				catch(Exception e) {
					
				}
				
			}
			catch(ClassNotFoundException e) {
				// A class that cannot be loaded is reported, and the loop goes on with the next
				// name.
				e.printStackTrace();
			}
			catch(IllegalArgumentException e) {
				e.printStackTrace();
			}
		}

		System.out.println("*** help finished.");
	}

	/**
	 * Describe a little bit about the class
	 * @return a description of the class
	 */
	public static String getDecription () {
		return "Lists all standalone executable sesam classes";	
	}
	
	/**
	 * Returns null if the file path cannot be turned into a URL.
	 */
	private static ClassLoader getClassLoader(String fileName) {
		ClassLoader cl = null;
		File file = new File(fileName);
		try {
			URL url = file.toURL();
			URL[] urls = new URL[] { url };
			cl = new URLClassLoader(urls);
		} catch (MalformedURLException e) {
			// ignore
		}
		return cl;
	}

}
