/*
 * Prints the main, web client and web restore assistant build strings from SepVersion to standard
 * output.
 */
package de.dorrora.sesam.common.brand;

public class BrandImpl {
	
	
	public static void main(final String[] args) {
			ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
			try {
				Thread.currentThread().setContextClassLoader(BrandImpl.class.getClassLoader());
			System.out.println("Build: " + SepVersion.getFullBuildString());
			System.out.println("Build Web Client: " + SepVersion.getFullBuildStringWebUi());
			System.out.println("Build Web Restore Assistant: " + SepVersion.getFullBuildStringRestoreAssistant());
			} finally {
				// Runs in finally, so the caller's context class loader is restored even if a
				// print throws.
				Thread.currentThread().setContextClassLoader(originalClassLoader);
			}
	
}
	
}
