/*
 * Command line tool that copies resources found on the classpath into a directory on disk. main
 * swaps the context class loader and hands the variable-substituted arguments to mainImpl.
 * mainImpl first configures logback, using findLogbackConfig as the first source, then parses
 * options into the annotated fields. It then normalises the source path, turns the target into a
 * directory through resolvePath and the ini PATHES section, and copies each matching resource.
 * Every outcome, including errors, is reported on standard output, and control returns normally
 * instead of exiting.
 */
package de.dorrora.sesam.common.extract;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.beust.jcommander.JCommander;
import com.beust.jcommander.Parameter;

import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.common.util.HostUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Main class for command line extraction of files from the JAR file.
 */
public class ExtractImpl {

	/**
	 * Set by JCommander for -h or --help. mainImpl checks it right after parsing and stops after
	 * printUsage, before any path is touched.
	 */
	@Parameter(names = {"-h", "--help"}, help = true)
	private boolean help;

	/**
	 * Normalised in mainImpl before use: a blank value becomes "extra", a trailing separator is
	 * added, and separators become "/". On Windows, "extra" ends up as "extra/".
	 */
	@Parameter(names = {"-r", "--source-path"}, description = "The relative path within the JAR file to the resource(s) to extract. Defaults to 'extra/' when omitted.")
	private String sourcePath;

	/**
	 * Given to resolvePath. Absolute paths are used as they are, while other values are looked up
	 * as keys in the PATHES section of the ini file.
	 */
	@Parameter(names = {"-t", "--target-path"}, description = "The absolute target path where to extract the resource(s) to. Defaults to 'gv_rw_work' when omitted.")
	private String targetPath;

	/**
	 * Runs mainImpl with this class's loader as the context class loader, so code consulting the
	 * context loader sees this class's loader. The previous loader is restored in finally, even
	 * after an exception.
	 */
	public static void main(final String[] args) {
		ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(ExtractImpl.class.getClassLoader());
			ExtractImpl impl = new ExtractImpl();
			impl.mainImpl(TextUtils.replaceVariables(args));
		} catch (Exception e) {
			// Any exception, such as a JCommander parse error for an unknown option, is only
			// printed, and main returns normally.
			System.out.println(e);
			return;
		} finally {
			Thread.currentThread().setContextClassLoader(originalClassLoader);
		}
	}

	/**
	 * Looks for 'logback-server.xml' in the directory containing the class path location and in its 'config'
	 * sub directory, unless that directory is named 'target'.
	 *
	 * @return the absolute path of the readable configuration file, or <code>null</code> if none was found
	 */
	private static String findLogbackConfig() {
		String configFileName = "logback-server.xml";
		String lookupRoot = null;
		try {
			// For a JAR this is the JAR file itself. A missing code source or an unconvertible URI
			// throws and leaves lookupRoot null.
			lookupRoot = ExtractImpl.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
		} catch (Exception e) {
			// ignore
		}
		if (StringUtils.isNotBlank(lookupRoot)) {
			// For example, "/app/lib/tool.jar" gives "/app/lib", which is checked for
			// logback-server.xml and then config/logback-server.xml. A classes directory under
			// "target" yields "target" and is skipped.
			Path lookupRootPath = new File(lookupRoot).getParentFile().toPath();
			assert lookupRootPath != null;
			if (!lookupRootPath.endsWith("target")) {
				File f = new File(lookupRootPath.toString(), configFileName);
				if (f.canRead()) {
					return f.getAbsolutePath();
				}
				f = new File(lookupRootPath.resolve("config").toString(), configFileName);
				if (f.canRead()) {
					return f.getAbsolutePath();
				}
			}
		}
		return null;
	}

	private void mainImpl(final String[] args) {
		MarkerFactory.getMarker("server");
		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		try {
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(context);
			// The reset drops any configuration logback applied on its own at startup, so only the
			// chosen file takes effect.
			context.reset();
			// The lookup order is: the file beside the code location, then the SEP_SESAM_LOGCONFIG
			// environment variable, then the system property of that name, and finally the
			// logback-server.xml bundled on the classpath.
			String logConfig = findLogbackConfig();
			if (StringUtils.isBlank(logConfig)) {
				logConfig = HostUtils.getenv("SEP_SESAM_LOGCONFIG");
			}
			if (StringUtils.isBlank(logConfig)) {
				logConfig = System.getProperty("SEP_SESAM_LOGCONFIG");
			}
			if (StringUtils.isBlank(logConfig)) {
				configurator.doConfigure(context.getClass().getResourceAsStream("/logback-server.xml"));
			} else {
				configurator.doConfigure(logConfig);
			}
			// Removes the default handlers of the java.util.logging root logger before routing its
			// records into SLF4J, so they are not printed twice.
			SLF4JBridgeHandler.removeHandlersForRootLogger();
			SLF4JBridgeHandler.install();
		} catch (JoranException je) {
			je.printStackTrace();
		}
		JCommander jc = new JCommander(this);
		jc.parse(args);
		if (help) {
			printUsage();
			return;
		}
		if (StringUtils.isBlank(sourcePath)) {
			sourcePath = "extra";
		}
		sourcePath = StringUtils.appendIfMissing(sourcePath, File.separator);
		sourcePath = Strings.CS.replace(sourcePath, File.separator, "/");
		if (StringUtils.isBlank(targetPath)) {
			targetPath = "gv_rw_work";
		}
		// The version banner is printed only after help has been ruled out, since printUsage
		// prints its own banner.
		System.out.println("$Id: " + SepVersion.getFullBuildString() + " $");
		System.out.println();
		System.out.println("Extracting file(s) of package: " + sourcePath);
		// A null result means the key had no usable PATHES entry.
		File f = resolvePath(targetPath);
		if (f == null) {
			System.out.println("ERROR: Failed to resolve target path '" + targetPath + "'");
			return;
		}
		// Each failed check prints its own error and stops. Only an existing writable directory,
		// or one that mkdirs can create, gets past this point.
		if (f.exists() && f.isFile()) {
			System.out.println("ERROR: Specified target path '" + targetPath + "' is a file but has to be a directory.");
			return;
		} else if (f.exists() && f.isDirectory() && !f.canWrite()) {
			System.out.println("ERROR: Specified target path '" + targetPath + "' is a read-only directory but has to be writeable.");
			return;
		}
		if (!f.exists() && !f.mkdirs()) {
			System.out.println("ERROR: Failed to create target path '" + targetPath + "'");
			return;
		}
		// These asserts restate what the checks above guarantee and are evaluated only when
		// assertions are enabled.
		assert f.exists();
		assert f.isDirectory();
		assert f.canWrite();
		System.out.println("Extracting file(s) to target path: " + f.getAbsolutePath());
		System.out.println();
		PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(getClass().getClassLoader());
		assert resolver != null;
		Resource[] resources = null;
		try {
			resources = resolver.getResources("classpath:" + sourcePath + "**");
		} catch (IOException e) {
			System.out.println("ERROR: " + e.getMessage());
			return;
		}
		if (resources == null || resources.length == 0) {
			System.out.println("INFO: No files found to extract.");
			return;
		}
		System.out.println("Extracting file(s):");
		try {
			for (Resource r : resources) {
				// Only ClassPathResource results are copied. Any other resource type in the array
				// is passed over without output.
				if (r instanceof ClassPathResource) {
					ClassPathResource cpr = (ClassPathResource) r;
					String p = cpr.getPath();
					// A path ending in "/" is a directory entry with no content to copy.
					if (Strings.CS.endsWith(p, "/")) {
						continue;
					}
					// Strip the source path prefix from the resource path
					if (Strings.CS.startsWith(p, sourcePath)) {
						// For example, "extra/bin/run.sh" becomes "bin/run.sh", so the tree below
						// the source path is rebuilt under the target.
						p = StringUtils.substringAfter(p, sourcePath);
					}
					System.out.print(p + " ... ");
					// Files.copy creates no parent directories, so missing sub directories are
					// created under the target first. Existing files are overwritten.
					Path targetFile = new File(f, p).toPath();
					Files.createDirectories(targetFile.getParent());
					Files.copy(r.getInputStream(), targetFile, StandardCopyOption.REPLACE_EXISTING);
					System.out.println("SUCCESS");
				}
			}
		} catch (IOException e) {
			System.out.println("FAILED");
			System.out.println();
			System.out.println("ERROR: " + e.getMessage());
			return;
		}
	}

	/**
	 * Maps a target value to a directory: absolute paths pass through, and anything else is
	 * resolved through the ini file. Returns null when no entry is found.
	 */
	private File resolvePath(String path) {
		assert path != null;
		File f = new File(path);
		if (f != null && f.isAbsolute()) {
			return f;
		}
		String filePart = null;
		// For "gv_rw_work:sub/dir", the key becomes "gv_rw_work" and the file part "sub/dir". The
		// split uses the last colon.
		if (Strings.CS.startsWith(path, "gv_") && Strings.CS.indexOf(path,":") != -1) {
			filePart = StringUtils.substringAfterLast(path, ":");
			path = StringUtils.substringBeforeLast(path, ":");
		}
		SesamIni remoteIni = SesamIni.getInstance();
		// Relative values that do not start with "gv_" are also used whole as keys. A missing or
		// blank entry makes the method return null.
		String dir = remoteIni.get("PATHES", path);
		if (StringUtils.isBlank(dir)) {
			return null;
		}
		// chop removes only the one trailing separator, so "/data/work/" becomes "/data/work"
		// before the file part is joined.
		if (Strings.CS.endsWithAny(dir, "/", "\\")) {
			dir = StringUtils.chop(dir);
		}
		return StringUtils.isBlank(filePart) ? new File(dir) : new File(dir, filePart);
	}

	/**
	 * The usage text repeats the defaults that mainImpl applies: "extra/" for the source and
	 * "gv_rw_work" for the target.
	 */
	private void printUsage() {
		System.out.println("$Id: " + SepVersion.getFullBuildString() + " $");
		System.out.println();
		System.out.println("---------------------------------------------------------------------");
		System.out.println();
		System.out.println(" Description: Extract embedded files from the JAR file.");
		System.out.println();
		System.out.println(" Syntax:");
		System.out.println(" java -cp <jar file> de.dorrora.sesam.gui.common.Extract <options>");
		System.out.println();
		System.out.println(" Options:");
		System.out.println("      -r <path> (Optional)");
		System.out.println("              The relative path within the JAR file to the resource(s) to extract. Defaults to 'extra/' when omitted.");
		System.out.println("      -t <path> (Optional)                                           ");
		System.out.println("              The absolute target path where to extract the resource(s) to. Defaults to 'gv_rw_work' when omitted.");
		System.out.println();
		System.out.println("---------------------------------------------------------------------");
	}

}
