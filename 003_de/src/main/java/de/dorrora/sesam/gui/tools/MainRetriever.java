package de.dorrora.sesam.gui.tools;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class searches for main methods in the given jar file.
 */
public class MainRetriever {

	/**
	 * The file suffix for java classes. Is here ".class"
	 */
	private String suffix = ".class";
	
	/**
	 * Prefix to be used in the search (startsWith). This attribute can
	 * be set from outside using setPrefix and getPrefix will return this attribute.
	 */
	private String prefix = "de.dorrora.";
	
	/**
	 * Console path: prints the full report, header included, to stdout.
	 */
	public void init()
	{
		StringBuffer sb = retrieveMainMethods();
		System.out.println(sb.toString());
	}

	/**
	 * This method builds a header naming the jar file which is to be parsed 
	 * for classes.
	 */
	private StringBuffer getHeader(String fileName) {

		StringBuffer sb = new StringBuffer();
		sb.append("analyzing file");
		sb.append("\n");
		sb.append("'");
		sb.append(fileName);
		sb.append("'");
		sb.append("\n");
		sb.append("\n");
		return sb;
	}

	/**
	 * This method reads all entries from the jar file and returns the
	 * possible java classes, one per line.
	 */
	private StringBuffer getClasses(String fileName) {

		StringBuffer sb = new StringBuffer();
		try {
			// On IOException the entries collected so far are returned, possibly none, so an
			// unreadable jar produces just the header.
			ZipFile zf = new ZipFile(fileName);
			Enumeration entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) entries.nextElement();
				String zipEntryName = zipEntry.getName();
				// Entry names use '/' separators, e.g. "de/dorrora/x/Foo.class". Resources and
				// directories are skipped.
				if (zipEntryName.endsWith(suffix)) 
				{
					sb.append(zipEntryName);
					sb.append("\n");
				}
			}
			zf.close();
			return sb;
		} catch (IOException e) {
		}
		return sb;
	}

	/**
	 * This method creates the classloader for the given file
	 * 
	 * @return the ClassLoader
	 */
	private ClassLoader getClassLoader(String fileName) {

		ClassLoader cl = null;
		File file = new File(fileName);
		try {
			URL url = file.toURL();
			URL[] urls = { url };
			// The jar is the only URL searched. The parent is the system class loader, which is
			// asked first under normal delegation.
			cl = new URLClassLoader(urls);
		} catch (MalformedURLException e2) {
		}
		return cl;
	}

	/**
	 * This method collects every class with a possible main()-method
	 * @return The list of className which were found in the jar file
	 */
	public StringBuffer retrieveMainMethods() {

		// The jar path comes from the system property sesam.gui.jar, normally given with -D.
		String fileName = System.getProperty("sesam.gui.jar");
		
		// header with filename
		StringBuffer out = getHeader(fileName);
		
		// get class entries of the jar file
		StringBuffer sb = getClasses(fileName);

		// create classloader
		ClassLoader jarClassLoader = getClassLoader(fileName);

		StringTokenizer st = new StringTokenizer(sb.toString(), "\n");

		// get classes
		while (st.hasMoreTokens()) {
			// Classes are loaded with initialize=false, so no static initializers run. Classes
			// that cannot be found or linked are skipped silently by the catches below.
			try {
				
				// replace '/' with '.' as the classname uses the '.' after
				// being loaded by the class loader.
				String className = st.nextToken().replace('/', '.');
				// Example: "de/dorrora/x/Foo.class" becomes "de.dorrora.x.Foo", and "de/dorrora/x/Foo$1.class"
				// becomes "de.dorrora.x.Foo$1". The prefix test compares against this dotted form.
				className = className.substring(0,className.indexOf(suffix));

				// check the prefix
				if(className.startsWith(getPrefix()))
				{

					// check if class with this name exists in the classloader
					Class c = Class.forName(className, false, jarClassLoader);

					// retrieve methods
					Method[] methods = c.getDeclaredMethods();
					for (int i = 0; i < methods.length; i++) {

						// check the method name
						Method method = methods[i];
						String methodName = method.getName();

						// Any declared method named main in any letter case counts, whatever its
						// signature or modifiers. A class with two such methods is listed twice.
						if (methodName.equalsIgnoreCase("main")) {
							out.append(className);
							out.append("\n");
						}
					}
				}
			} catch (ClassNotFoundException cnfe) 
			{}
			catch (NoClassDefFoundError e)
			{}
		}
		return out;
	}

	/**
	 * This method collects every class with a possible main()-method
	 * @return The list of className which were found in the jar file
	 */
	public StringBuffer retrieveMainMethodsWithoutHeader() {

		String fileName = System.getProperty("sesam.gui.jar");
		
		// Same scan as retrieveMainMethods but starts with an empty buffer instead of the header.
		// Keep both loops in step.
		StringBuffer out = new StringBuffer();
		
		// get class entries of the jar file
		StringBuffer sb = getClasses(fileName);

		// create classloader
		ClassLoader jarClassLoader = getClassLoader(fileName);

		StringTokenizer st = new StringTokenizer(sb.toString(), "\n");

		// get classes
		while (st.hasMoreTokens()) {
			try {
				
				// replace '/' with '.' as the classname uses the '.' after
				// being loaded by the class loader.
				String className = st.nextToken().replace('/', '.');
				className = className.substring(0,className.indexOf(suffix));

				// check the prefix
				if(className.startsWith(getPrefix()))
				{

					// check if class with this name exists in the classloader
					Class c = Class.forName(className, false, jarClassLoader);

					// retrieve methods
					Method[] methods = c.getDeclaredMethods();
					for (int i = 0; i < methods.length; i++) {

						// check the method name
						Method method = methods[i];
						String methodName = method.getName();

						if (methodName.equalsIgnoreCase("main")) {
							out.append(className);
							out.append("\n");
						}
					}
				}
			} catch (ClassNotFoundException cnfe) 
			{}
			catch (NoClassDefFoundError e)
			{}
			
		}
		return out;
	}
	
	String getCVSId()
	{
		return "$Id: MainRetriever.java,v 1.4 2008/11/27 13:46:43 dev Exp $";
	}

    /**
     * @return Returns the prefix.
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * @param prefix The prefix to set.
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
