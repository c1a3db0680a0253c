/*
 * Prints three build strings from SepVersion to standard output, setting the context class loader
 * to this class's loader for the duration and restoring the previous loader in a finally block,
 * even if printing fails.
 */
package de.dorrora.sesam.common.brand;

public class BrandImpl {



	public static void main(String[] args) {
		ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(BrandImpl.class.getClassLoader());
			System.out.println("Build: " + SepVersion.getFullBuildString());
			System.out.println("Build Web Client: " + SepVersion.getFullBuildStringWebUi());
			System.out.println("Build Web Restore Assistant: " + SepVersion.getFullBuildStringRestoreAssistant());
		} finally {
			Thread.currentThread().setContextClassLoader(originalClassLoader);
		}
	}


}
