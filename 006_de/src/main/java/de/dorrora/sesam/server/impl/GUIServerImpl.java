package de.dorrora.sesam.server.impl;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.joran.spi.JoranException;

import com.beust.jcommander.JCommander;

import de.dorrora.sesam.common.brand.SepVersion;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.RecurringLogFilter;
import de.dorrora.sesam.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.gui.common.PropertyStrings;
import de.dorrora.sesam.common.security.CertificateUtils;
import de.dorrora.sesam.common.security.SSLUtils;
import de.dorrora.sesam.common.text.LocaleSetter;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.exec.core.impl.RemoteExec;
import de.dorrora.sesam.io.MailSender;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;
import de.dorrora.sesam.restapi.dao.AclsDao;
import de.dorrora.sesam.restapi.dao.ClientsDao;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.GroupsDao;
import de.dorrora.sesam.restapi.dao.UsersDaoServer;
import de.dorrora.sesam.restapi.service.ConsistencyCheckService;
import de.dorrora.sesam.restapi.v2.acls.model.DefaultAclProvider;
import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;
import de.dorrora.sesam.security.CertificateAuthenticationHandler;
import de.dorrora.sesam.security.CertificateGenerateUtils;
import de.dorrora.sesam.server.buffer.DefaultBufferController;
import de.dorrora.sesam.server.exceptions.ExceptionHandler;
import de.dorrora.sesam.server.impl.state.GUIServerParam;
import de.dorrora.sesam.server.netty.NettyProtocolServer;
import de.dorrora.sesam.server.rss.RssComponent;
import de.dorrora.sesam.server.utils.ParameterPreprocessor;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ForkJoinPool;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.AccessLevel;
import lombok.Getter;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;
import org.slf4j.bridge.SLF4JBridgeHandler;

public class GUIServerImpl {

	/** class logger instance **/
	private static ContextLogger logger;

	@Getter(value = AccessLevel.PRIVATE)
	private static final RemoteExec remoteExec = new RemoteExec(true);
	private static NettyProtocolServer server;
	private static String localHost = "";
	private static GUIServerParam param;
	/**
	 * Also returned by getSystemsalt before mainImpl has read sm.ini.
	 */
	private static String systemSalt = "SESAM";

	/** The process encoding of the older server.impl.RemoteExec (as gui.server.GUIServerImpl holds it); nothing sets it. */
	public static String encoding = null;

	/**
	 * In milliseconds. A configured value below 1000 is read as seconds.
	 */
	public static final String POSTGRES_DEFAULT_CONNECTION_LOST_TIMEOUT = "30000";

	private final static Pattern VERBOSE_LEVEL_PATTERN = Pattern.compile(".*-v\\s*([0-9]+)\\s?.*");
	@Getter
	private static int verboseLevel = 0;

	/**
	 * Runs REST Server<br>
	 * 
	 * @param args
	 */
	public static void main(final String[] args) {
		ClassLoader originalClassLoader = Thread.currentThread().getContextClassLoader();
		try {
			// Creates the common pool while the original context class loader is still in place.
			ForkJoinPool commonPool = ForkJoinPool.commonPool();
			assert commonPool != null;
			Thread.currentThread().setContextClassLoader(GUIServerImpl.class.getClassLoader());

			// Replace variables from environment or system properties in system properties
			Collections.singletonList("java.rmi.server.hostname").forEach(p -> { // $NON-NLS-1$
				String value = System.getProperty(p);
				if (StringUtils.isNotBlank(value)) {
					System.setProperty(p, TextUtils.replaceVariables(value));
				}
			});
			// Variables in the arguments are replaced before any option is parsed or matched.
			mainImpl(TextUtils.replaceVariables(args));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			// main returns after startup while the server threads keep running, so the caller's
			// context class loader is restored either way.
			Thread.currentThread().setContextClassLoader(originalClassLoader);
		}
	}

	/**
	 * Looks up logback-server.xml next to the code source location or in its
	 * "config" sub folder, unless the code source location is a "target" folder.
	 * 
	 * @return log configuration file to use or <code>null</code> if none found
	 */
	private static String findLogbackConfig() {
		String configFileName = "logback-server.xml";
		String lookupRoot = null;
		try {
			lookupRoot = GUIServerImpl.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
		} catch (Exception e) {
			// ingore any exception
		}
		if (StringUtils.isNotBlank(lookupRoot)) {
			Path lookupRootPath = new File(lookupRoot).getParentFile().toPath();
			assert lookupRootPath != null;
			// Path.endsWith compares whole name elements, so only a folder literally named
			// "target" is skipped, and "mytarget" is not. For a class folder such as
			// target/classes, the parent is "target", so the lookup is skipped.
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

	/**
	 * Runs REST Server<br>
	 * 
	 * @param args
	 */
	private static void mainImpl(final String[] args) {
		final String method = "main"; // $NON-NLS-1$
		MarkerFactory.getMarker("server");
		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		try {
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(context);
			// reset drops whatever configuration logback applied on its own at startup, so only
			// the file chosen below is active.
			context.reset();
			// Lookup order for the logback configuration is a file next to the code source, then
			// the SEP_SESAM_LOGCONFIG environment variable, then the system property of the same
			// name, and finally a classpath resource chosen by the verbose level.
			String logConfig = findLogbackConfig();
			if (StringUtils.isBlank(logConfig)) {
				logConfig = HostUtils.getenv("SEP_SESAM_LOGCONFIG");
			}
			if (StringUtils.isBlank(logConfig)) {
				logConfig = System.getProperty("SEP_SESAM_LOGCONFIG"); // $NON-NLS-1$
			}
			if (StringUtils.isBlank(logConfig)) {
				int verboseLevel = 0;
				// Connect the verbose level to the debug level of SEP sesam
				Matcher m = VERBOSE_LEVEL_PATTERN.matcher(Joiner.on(" ").join(args));
				if (m != null && m.matches()) {
					try {
						// The pattern's leading ".*" is greedy, so the last "-v<n>" in the joined
						// arguments wins. "-v 3" loads /logback-server-v3.xml, and levels 0 and 1
						// use the plain /logback-server.xml. The static verboseLevel is set only
						// on this path, so it stays 0 when an external log config is found.
						verboseLevel = Integer.decode(m.group(1));
					} catch (NumberFormatException e) {
						// ingore it
					}
				}
				GUIServerImpl.verboseLevel = verboseLevel;

				InputStream is = context.getClass()
						.getResourceAsStream(verboseLevel >= 2 ? "/logback-server-v" + verboseLevel + ".xml"
								: "/logback-server.xml");
				if (is == null && verboseLevel >= 2) {
					// If the verbose level is not supported by the configuration, we use the default
					is = context.getClass().getResourceAsStream("/logback-server.xml");
				}
				assert is != null;
				configurator.doConfigure(is);
			} else {
				configurator.doConfigure(logConfig);
			}

			// Redirect calls to JDK util logging to java util logger and then to slf4j
			SLF4JBridgeHandler.removeHandlersForRootLogger();
			SLF4JBridgeHandler.install();

		} catch (JoranException je) {
			je.printStackTrace();
		}

		// The logger exists only from here on. Until then it is null, which is why shutdown checks
		// it.
		logger = new ContextLogger(GUIServerImpl.class);
		assert logger != null;
		SesamIni remoteIni = SesamIni.getInstance();
		assert remoteIni != null;

		logger.info(method, "Sesam REST Server " + SepVersion.getFullBuildString()); // $NON-NLS-1$
		logger.info(method, "  (C) Example Vendor GmbH, Example City"); // $NON-NLS-1$
		logger.info(method, "    java.version " + System.getProperty("java.version")); // $NON-NLS-1$//$NON-NLS-2$
		logger.info(method, "    java.runtime " + PropertyStrings.getRuntime()); // $NON-NLS-1$//$NON-NLS-2$
		logger.info(method, "    java.vm      " + PropertyStrings.getVm()); // $NON-NLS-1$//$NON-NLS-2$
		logger.info(method, "    java.os      " + PropertyStrings.getOs()); // $NON-NLS-1$//$NON-NLS-2$
		logger.info(method, "    build host   {0}", remoteIni.get("SETUP", "build_host")); // $NON-NLS-1$ //$NON-NLS-2$
		logger.info(method, "    available CPU cores " + Runtime.getRuntime().availableProcessors()); // $NON-NLS-1$

		File argStaticLocation = null;

		param = new GUIServerParam();
		JCommander jc = new JCommander(param);
		jc.parse(ParameterPreprocessor.preprocessParameter(args));

		if (!param.checkSslOnly) {
			logger.info(method, "  Get default charset       :  " + Charset.defaultCharset()); // $NON-NLS-1$
			logger.info(method, "  Local system file encoding:  " + HostUtils.getProperty("file.encoding")); // $NON-NLS-1$ //$NON-NLS-2$// $NON-NLS-3$
			logger.info(method, "  Time zone                 :  " + ZoneId.systemDefault() // $NON-NLS-1$
					+ " (UTC" + ZonedDateTime.now(ZoneId.systemDefault()).getOffset().getId().replaceAll("Z", "+00:00") // $NON-NLS-1$
					+ ")"); // $NON-NLS-1$
		}

		// Initialize the SSL trust manager
		try {
			logger.info(method, "Initializing the SSL trust manager.");
			SSLUtils.initTrustManager();
		} catch (KeyManagementException | NoSuchAlgorithmException e) {
			logger.error(method, e);
		}

		File userAuthenticationCertificateFile = null;
		File userAuthenticationPrivateKeyFile = null;
		// Check if user provided paths for authentication certificate and private key
		if (StringUtils.isNotBlank(param.sesamUserAuthenticationCertificate)
				&& !Strings.CI.equals(param.sesamUserAuthenticationCertificate, "auto") //$NON-NLS-1$
				&& StringUtils.isNotBlank(param.sesamUserAuthenticationPrivateKey)) {
			userAuthenticationCertificateFile = new File(param.sesamUserAuthenticationCertificate);
			userAuthenticationPrivateKeyFile = new File(param.sesamUserAuthenticationPrivateKey);
			// If we cannot read the files we reset all file handles and try with the default
			// user authentication root certificate file below
			if (!userAuthenticationCertificateFile.canRead() || !userAuthenticationPrivateKeyFile.canRead()) {
				userAuthenticationCertificateFile = null;
				userAuthenticationPrivateKeyFile = null;
			}
		}

		if (userAuthenticationCertificateFile == null || userAuthenticationPrivateKeyFile == null) {
			// Check if user authentication root certificate and private key file exist
			userAuthenticationCertificateFile = CertificateUtils.getUserAuthenticationCertificateFile();
			userAuthenticationPrivateKeyFile = CertificateUtils.getUserAuthenticationPrivateKeyFile();

			if (userAuthenticationCertificateFile != null && userAuthenticationPrivateKeyFile != null) {
				if (userAuthenticationCertificateFile.canRead() && userAuthenticationPrivateKeyFile.canRead()) {
					logger.info(method, "Using existing user authentication root certificate file {0}",
							userAuthenticationCertificateFile.getAbsolutePath());
				} else {
					// Generation is attempted only when the parent folder exists and is writable.
					// A failure is logged and startup continues without the files.
					if (userAuthenticationCertificateFile.getParentFile() != null
							&& userAuthenticationCertificateFile.getParentFile().canWrite()) {
						// Generate user root CA and private key for user authentication
						try {
							logger.info(method, "Generating user authentication root certificate file {0}",
									userAuthenticationCertificateFile.getAbsolutePath());
							CertificateGenerateUtils.generateKeyWithCert(userAuthenticationPrivateKeyFile,
									userAuthenticationCertificateFile);
						} catch (Exception e) {
							logger.error(method, LogGroup.ERROR, new SimpleMessage(
									"Failed to generate user authentication root certificate file {0}. Caused by: {1}"), //$NON-NLS-1$
									userAuthenticationCertificateFile.getAbsolutePath(), e.getLocalizedMessage());
						}
					} else {
						logger.info(method,
								"Skipping user authentication root certificate file generation. File system path {0} does not exist or is not writable.",
								userAuthenticationCertificateFile.getParentFile());
					}
				}
			}
		}

		// Check file permissions for all certificate and key files
		CertificateUtils.checkCertificateFilePermissions(userAuthenticationCertificateFile);
		CertificateUtils.checkPrivateKeyFilePermissions(userAuthenticationPrivateKeyFile);

		File httpsAuthenticationCertificateFile = CertificateUtils.getHttpsCertificateFile();
		File httpsAuthenticationPrivateKeyFile = CertificateUtils.getHttpsPrivateKeyFile();

		// Check file permissions for ssl certificate and key files
		CertificateUtils.checkCertificateFilePermissions(httpsAuthenticationCertificateFile);
		CertificateUtils.checkPrivateKeyFilePermissions(httpsAuthenticationPrivateKeyFile);

		// Check if DB root CA and private key exist
		File dbAuthenticationCertificateFile = CertificateUtils.getDbAuthenticationCertificateFile();
		File dbAuthenticationPrivateKeyFile = CertificateUtils.getDbAuthenticationPrivateKeyFile();
		if (dbAuthenticationCertificateFile != null && dbAuthenticationPrivateKeyFile != null) {
			if (dbAuthenticationCertificateFile.canRead() && dbAuthenticationPrivateKeyFile.canRead()) {
				logger.info(method, "Using existing DB authentication root certificate file {0}",
						dbAuthenticationCertificateFile.getAbsolutePath());
			} else {
				if (dbAuthenticationCertificateFile.getParentFile() != null
						&& dbAuthenticationPrivateKeyFile.getParentFile().canWrite()) {
					// Generate db root CA and private key for DB authentication
					try {
						logger.info(method, "Generating DB authentication root certificate file {0}",
								dbAuthenticationCertificateFile.getAbsolutePath());
						// The DB certificate is signed with the user authentication key and
						// certificate. Those must therefore be settled by the block above before
						// this point, and they may still be null here if none were found.
						CertificateGenerateUtils.generateDbKeyWithCert(dbAuthenticationPrivateKeyFile,
								dbAuthenticationCertificateFile, userAuthenticationPrivateKeyFile,
								userAuthenticationCertificateFile);
					} catch (Exception e) {
						logger.error(method, LogGroup.ERROR, new SimpleMessage(
								"Failed to generate DB authentication root certificate file {0}. Caused by: {1}"), //$NON-NLS-1$
								dbAuthenticationCertificateFile.getAbsolutePath(), e.getLocalizedMessage());
					}
				} else {
					logger.info(method,
							"Skipping DB authentication root certificate file generation. File system path {0} does not exist or is not writable.",
							dbAuthenticationCertificateFile.getParentFile());
				}
			}
		}

		// Check file permissions for db root CA and private key
		CertificateUtils.checkCertificateFilePermissions(dbAuthenticationCertificateFile);
		CertificateUtils.checkPrivateKeyFilePermissions(dbAuthenticationPrivateKeyFile);

		// Convert private key to native DER format
		CertificateGenerateUtils.convertPemKeyToDer(dbAuthenticationPrivateKeyFile);

		// Check-SSL mode stops here with exit code 0, after the certificates have been generated
		// and their permissions checked. The config file and database are never touched in this
		// mode.
		if (param.checkSslOnly) {
			logger.info(method, "Running in check SSL mode ... Shutting down REST server.");
			System.exit(0);
		}

		// This is tested after the generation step, so a certificate created above enables
		// certificate authentication in the same run.
		if (userAuthenticationCertificateFile == null || !userAuthenticationCertificateFile.canRead()) {
			logger.info(method,
					"Disabled certificate based user authentication. Cannot determine the root certificate file to use.");
		} else {
			logger.info(method, "Enabling certificate based user authentication using root certificate file {0}",
					userAuthenticationCertificateFile.getAbsolutePath());
			CertificateAuthenticationHandler.getInstance()
					.setRootCertificateFile(userAuthenticationCertificateFile);
		}

		// Config file
		if (StringUtils.isNotBlank(HostUtils.getenv("sep.sesam.config"))) { // $NON-NLS-1$
			// The sep.sesam.config environment variable wins over the system property, and both
			// replace a config file given on the command line.
			param.configFile = HostUtils.getenv("sep.sesam.config"); // $NON-NLS-1$
		} else if (StringUtils.isNotBlank(HostUtils.getProperty("sep.sesam.config"))) { // $NON-NLS-1$
			param.configFile = HostUtils.getProperty("sep.sesam.config"); // $NON-NLS-1$
		}

		// Prints usage information
		if (param.help || (StringUtils.isBlank(param.configFile) && args.length == 0)) {
			System.out.println("   ");
			System.out.println("REST server " + SepVersion.getFullBuildString()); // $NON-NLS-1$
			System.out.println("     -classpath <installation path name>/bin/gui/sm_ui.jar"); // $NON-NLS-1$
			System.out.println("     -Djava.rmi.server.hostname=<hostname>");
			System.out.println("     -Dsep.sesam.config=<installation path name>/var/ini/sm.ini"); // $NON-NLS-1$
			System.out.println("     -Djava.security.policy=<installation path name>/var/ini/sm_java.policy "); // $NON-NLS-1$
			System.out.println("     de.dorrora.sesam.gui.server.GUIServer"); //$NON-NLS-1$
			System.out.println("   "); //$NON-NLS-1$
			jc.usage();
			System.exit(1);
		}

		// Read properties from property file - override params given from command line
		if (StringUtils.isNotBlank(param.configFile)) {
			File configFile = new File(param.configFile);
			logger.info(method, "Reading configuration from {0}", configFile.getAbsolutePath());
			if (!configFile.canRead()) {
				logger.warn(method, LogGroup.ERROR, "Unable to read property file: ", param.configFile,
						". Continue with command line parameter"); // $NON-NLS-1$
			} else {
				System.setProperty("sep.sesam.config", param.configFile); // $NON-NLS-1$
				try {
					// The file is read into a fresh parameter object, and param is replaced only
					// after everything succeeds. On any exception, param stays the instance parsed
					// from the command line alone.
					GUIServerParam paramFile = new GUIServerParam();
					JCommander jc2 = new JCommander(paramFile);

					Properties conf = new Properties();

					try (FileReader reader = new FileReader(configFile)) {
						conf.load(reader);
					}

					Set<String> propertyNames = conf.stringPropertyNames();
					// The older key skipRights is mapped to authEnabled, inverted, only when the
					// file has skipRights and no authEnabled key. If both keys are present,
					// authEnabled is used as written.
					boolean hasSkipRightsOnly = propertyNames.contains("skipRights") && !propertyNames.contains("authEnabled"); // $NON-NLS-1$ //$NON-NLS-2$

					for (String key : propertyNames) {
						Field field = null;
						try {
							// getField only finds public fields, so a property key must match a
							// public field name exactly, including case. Unknown keys are skipped
							// without a message.
							field = paramFile.getClass().getField(key);
						} catch (NoSuchFieldException e) {
							// skip Unknown property
						}

						// A blank value leaves the field at its default. Field types other than
						// String, boolean, int and long are ignored. Boolean.parseBoolean turns
						// any text except "true" (in any case) into false, so "yes" or "1" disable
						// a flag.
						if (field != null && StringUtils.isNotBlank(conf.getProperty(key))) {
							try {
								if (field.getType() == String.class) {
									field.set(paramFile, conf.getProperty(key));
								} else if (field.getType() == Boolean.class || field.getType() == boolean.class) {
									field.set(paramFile, Boolean.parseBoolean(conf.getProperty(key)));
								} else if (field.getType() == Integer.class || field.getType() == int.class) {
									field.set(paramFile, Integer.parseInt(conf.getProperty(key)));
								} else if (field.getType() == Long.class || field.getType() == long.class) {
									field.set(paramFile, Long.parseLong(conf.getProperty(key)));
								}

							} catch (NumberFormatException e) {
								// A bad number only skips this one key, and the other properties
								// are still applied.
								logger.error(method, e,
										"Failed to parse number from value '" + conf.getProperty(key) + "' of property '" + key + "'"); // $NON-NLS-1$ //$NON-NLS-2$ // $NON-NLS-3$
							}
						}
					}
					if (hasSkipRightsOnly && StringUtils.isNotBlank(conf.getProperty("skipRights"))) { // $NON-NLS-1$ //$NON-NLS-2$
						boolean skipRights = Boolean.parseBoolean(conf.getProperty("skipRights")); // $NON-NLS-1$ //$NON-NLS-2$
						Field field = null;
						try {
							field = paramFile.getClass().getField("authEnabled"); // $NON-NLS-1$
						} catch (NoSuchFieldException e) {
							// skip Unknown property
						}
						if (field != null)
							field.set(paramFile, !skipRights);
					}

					// Per default we activate policy based permissions when REST authentication is
					// disabled
					paramFile.policyBasedPermissions = !paramFile.authEnabled;

					// Parsing the command line into the object already filled from the property
					// file makes every command line option override the same key from the file.
					// Moving this parse before the reflection loop would reverse that precedence.
					jc2.parse(ParameterPreprocessor.preprocessParameter(args)); // Parameter precedes property
																				// file
					param = paramFile;
				} catch (Exception e) {
					// Only the command line values parsed at the top of this method are left in
					// effect here.
					logger.error(method, e,
							"Unable to read property file. Continue with command line parameter."); // $NON-NLS-1$
				}
			}
		}

		logger.info(method, "Authentication/Authorization: " + (param.authEnabled ? "enabled" : "disabled"));
		logger.info(method, "Policy based permissions:     " + (param.policyBasedPermissions ? "enabled" : "disabled"));
		logger.info(method, "Full access from localhost:   " + (param.localFullAccess ? "enabled" : "disabled"));

		try {
			logger.info(method, "Active Configuration: {0}", JsonUtil.getString(param, false, null));
		} catch (IOException e) {
			// ignore
		}

		// Override Temp Dir
		String tempDir = remoteIni.get("PATHES", "gv_rw_tmp"); // $NON-NLS-1$ //$NON-NLS-2$
		if (tempDir != null && !tempDir.isEmpty()) {
			System.setProperty("java.io.tmpdir", tempDir); // $NON-NLS-1$
			logger.info(method, "set java.io.tmpdir to {0}", System.getProperty("java.io.tmpdir")); // $NON-NLS-1$//$NON-NLS-2$
		}

		// Timeout (in seconds) for sending mail
		if (param.mailSendTimeout > 1) {
			logger.info(method, "got MailSender param.mailSendTimeout " + param.mailSendTimeout); // $NON-NLS-1$
			MailSender.setTimeOut(1000 * param.mailSendTimeout);
		}
		logger.info(method, "Set the mail sending timeout to {0} milliseconds", MailSender.getTimeOut());

		// Global exception handler
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());

		// html file location
		if (param.webInterface != null && !"false".equalsIgnoreCase(param.webInterface) // $NON-NLS-1$
				&& !"true".equalsIgnoreCase(param.webInterface)) { // $NON-NLS-1$
			File f = new File(param.webInterface);
			if (!f.exists()) {
				logger.fatal(method, ErrorMessages.EXCEPTION,
						"Html file location " + param.webInterface + " does not exist. Please specify a valid folder."); // $NON-NLS-1$
				System.exit(1);
			}
			if (!f.isDirectory()) {
				logger.fatal(method, ErrorMessages.EXCEPTION,
						"Html file location " + param.webInterface + " is not a folder. Please specify a valid folder."); // $NON-NLS-1$
				System.exit(1);
			}
			if (!f.canRead()) {
				logger.fatal(method, ErrorMessages.EXCEPTION, "Html file location " + param.webInterface
						+ " is not readable. Please check the file permissions."); // $NON-NLS-1$
				System.exit(1);
			}
			argStaticLocation = f;
		} else if (param.webInterface == null) {
			param.webInterface = "true"; // $NON-NLS-1$
		}

		// locale settings
		if (param.resources != null) {
			LocaleSetter.setLocale(param.resources);
			logger.info(method, "Overwrite locale from resources to '" + Locale.getDefault() + "'."); // $NON-NLS-1$
		} else {
			LocaleSetter.setLocale(getSetupLang());
			logger.info(method, "Set locale from sm.ini to '" + Locale.getDefault() + "'."); // $NON-NLS-1$ //$NON-NLS-2$
		}

		// salt value for password
		logger.debug(method, "Read content of sm.ini..."); // $NON-NLS-1$
		systemSalt = remoteIni.get("UI", "auth_salt"); // $NON-NLS-1$
		// isEmpty, not isBlank, so a salt made only of spaces is kept as is.
		if (StringUtils.isEmpty(systemSalt)) {
			logger.info(method, "No salt value set in sm.ini [UI] auth_salt. Using default 'SESAM'.");
			systemSalt = "SESAM";
		}

		// set config param to static prop to read from other classes
		LoginServiceImpl.setParam(param);

		// Get local host name
		try {
			localHost = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e1) {
			logger.warn(method, LogGroup.ERROR, "REST server 'UnknownHostException' " // $NON-NLS-1$
					+ "when try to get the local host name."); // $NON-NLS-1$
		}
		// A local host name containing '_' stops the server with exit code 5 before the database
		// is touched.
		if (localHost.contains("_")) { // $NON-NLS-1$
			logger.info(method, "Invalid char '_' in server name '" + localHost + "'"); // $NON-NLS-1$
			System.exit(5);
		}

		// db_url from sm.ini
		String dbUrl = SesamIni.getInstance().get("UI", "db_url"); // $NON-NLS-1$
		assert StringUtils.isNotBlank(dbUrl);

		// Override db url from cli
		if (StringUtils.isNotBlank(param.dbUrl)) {
			// Only the command line URL is trimmed; the sm.ini value is used as read.
			dbUrl = StringUtils.trim(param.dbUrl);
		}
		logger.info(method, "Use " + (StringUtils.isNotBlank(param.dbUrl) ? "custom" : "") + "database URL: " + dbUrl);

		// This must be set before the Spring context is created at line 612.
		System.setProperty("db_url_resolved", dbUrl);

		StringBuilder dbParams = new StringBuilder();

		// postgres timeout
		String value = SesamIni.getInstance().get("Params", "gv_postgres_connection_lost_timeout"); // $NON-NLS-1$ //$NON-NLS-2$
		if (StringUtils.isBlank(value)) {
			value = POSTGRES_DEFAULT_CONNECTION_LOST_TIMEOUT;
		}
		assert StringUtils.isNotBlank(value);
		Long timeout;
		try {
			// Long.decode also accepts hex ("0x1F" or "#1F") and octal with a leading zero, so
			// "010" gives 8, not 10. An unparsable value falls back to the default constant.
			timeout = Long.decode(value);
		} catch (NumberFormatException e) {
			try {
				timeout = Long.decode(POSTGRES_DEFAULT_CONNECTION_LOST_TIMEOUT);
			} catch (NumberFormatException ex) {
				timeout = 30L;
			}
		}
		assert timeout != null;
		// Values below 1000 are assumed to be seconds
		if (timeout < 1000) {
			// Values below 1000 are treated as seconds. For example, 30 becomes 30000 ms, while
			// 30000 is kept as it is. A value of 0 stays 0.
			timeout = timeout * 1000;
		}
		System.setProperty("gv_postgres_connection_lost_timeout", timeout.toString()); //$NON-NLS-1$

		// Check if ssl should be forced
		if (param.dbSslForce) {
			if (dbAuthenticationCertificateFile != null && userAuthenticationCertificateFile != null
					&& dbAuthenticationPrivateKeyFile != null) {
				File pk8KeyFile = CertificateUtils.getPrivateKeyFilePk8(dbAuthenticationPrivateKeyFile);
				if (userAuthenticationCertificateFile.canRead() && pk8KeyFile != null && pk8KeyFile.canRead()) {
					// The SSL options are added only when all three files are known and the root
					// certificate and PK8 key are readable. Otherwise nothing is added, even with
					// dbSslForce set.
					dbParams.append("sslrootcert=") // $NON-NLS-1$
							.append(userAuthenticationCertificateFile.getAbsolutePath()).append(";"); // $NON-NLS-1$
					dbParams.append("sslcert=").append(dbAuthenticationCertificateFile.getAbsolutePath()) //$NON-NLS-1$
							.append(";");
					dbParams.append("sslkey=").append(pk8KeyFile.getAbsolutePath()) //$NON-NLS-1$
							.append(";sslmode=require;ssl=true");
				}
			}
		}

		// db_props from sm.ini
		value = SesamIni.getInstance().get("Params", "gv_db_properties"); // $NON-NLS-1$
		// Override gv_db_properties from system property
		if (StringUtils.isBlank(value)) {
			// The system property is only a fallback; a non-blank sm.ini value always wins.
			value = System.getProperty("gv_db_properties"); // $NON-NLS-1$
		}
		if (StringUtils.isNotBlank(value)) {
			dbParams.append(value);
		}

		// db_props is set only when there is something to pass; otherwise any value set earlier
		// for it is left unchanged.
		if (StringUtils.isNotBlank(dbParams)) {
			System.setProperty("db_props", dbParams.toString()); // $NON-NLS-1$
			logger.info(method, "Database connection parameter: " + dbParams);
		}

		// Set up the spring application context
		long start = System.currentTimeMillis();
		logger.info(method, "Setup the spring application context...");
		try {
			SpringUtils.initClassPathXmlContext("/META-INF/spring/applicationContext.xml");
			logger.info(method, "Spring application context initialized. ("
					+ (System.currentTimeMillis() - start) / 1000 + "s)");
			logger.info(method, "Database: " + SpringUtils.getDbProduct() + " " + SpringUtils.getDbVersion());
		} catch (Exception e) {
			logger.error(method, e);
			try {
				String[] cmd = { "sm_prot", "-l", "E019", "-w", e.getLocalizedMessage() }; // $NON-NLS-1$
				ExeInfo exeInfo = getRemoteExec().executeProcess(Arrays.asList(cmd), null);
				logger.info(method, exeInfo.getRetVal());
			} catch (Exception ex) {
				// we are doomed ...
			}
			logger.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION,
					"Failed to initialize Spring application context -- shutting down the REST Server.");
			System.exit(1);
		}
		try {
			ClientsDao clientDao = SpringUtils.getBean(ClientsDao.class);
			assert clientDao != null;

			// A database without the client with id 0 is treated as empty, and startup stops.
			Clients client = clientDao.get(0L);
			if (client == null) {
				logger.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION,
						"Error: SEP sesam DB is empty -- shutting down the REST Server.");

				String[] cmd = { "sm_prot", "-l", "E019", "-w", "Error: SEP sesam DB is empty." }; // $NON-NLS-1$
				ExeInfo exeInfo = getRemoteExec().executeProcess(Arrays.asList(cmd), null);
				logger.info(method, exeInfo.getRetVal());
				System.exit(1);
			}

		} catch (Exception e) {
			logger.error(method, LogGroup.ERROR, ErrorMessages.EXCEPTION,
					"Error: Cannot access the SEP sesam database -- shutting down the REST Server.", e);
			try {
				String[] cmd = { "sm_prot", "-l", "E020", "-w", "Error: Cannot access the Sesam database." }; // $NON-NLS-1$

				ExeInfo exeInfo = getRemoteExec().executeProcess(Arrays.asList(cmd), null);
				logger.info(method, exeInfo.getRetVal());
			} catch (Exception ex) {
				// we are doomed ...
			}

			System.exit(1);
		}

		// Start the feed reader only if requested
		if (param.startRssFeed) {
			logger.info(method, "Starting the RSS Feed Reader");
			RssComponent.setUp();
		} else {
			logger.info(method, "Skip starting the RSS Feed Reader");
		}

		if (param.startVmBuffer) {
			final Timer timer = new Timer();
			// Start vmbuffer with a delay of 30 secs or less if in unit test mode
			long delay = Boolean.getBoolean("unitTestMode") ? 1 : 30000;
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Initialize buffer
					DefaultBufferController.getInstance().initialize();
					// Cancel timer
					timer.cancel();
				}
			}, delay);
		}

		try {
			ConsistencyCheckService ccs = SpringUtils.getBean(ConsistencyCheckService.class);
			// Before consistency check begins we allow for spamming the logfile in case of recurring issues
			RecurringLogFilter.cyclicStart();
			// Any failing check is logged as fatal, but startup continues. cyclicDone in finally
			// keeps the start and done calls paired.
			try {
				// Immediately after startup consistency checks
				// Check required mapping table entries
				ccs.checkDB();
				// check that default system users are created
				ccs.checkSystemUsers(false);
				// Check that superuser group contains required permissions
				ccs.checkSuperUserGroup();
				// Check that admin group contains required permissions
				ccs.checkAdminGroup();
				// Check that backup group contains required permissions
				ccs.checkBackupGroup();
			} catch (Exception e) {
				logger.fatal(method, ErrorMessages.EXCEPTION,
						"Failed to execute DB consistency checks. Cause: {0}", e.getMessage());
			} finally {
				// After finishing consistency check we can reset the RecurringLogFilter if allowed
				RecurringLogFilter.cyclicDone();
			}
		} catch (Exception e) {
			logger.error(method, e);
		}

		// This runs after checkSystemUsers, so the system users have been created if they were
		// missing. Only the password can still be unset here.
		if (param.authEnabled && !param.localFullAccess) {
			UsersDaoServer usersDao = SpringUtils.getBean(UsersDaoServer.class);
			Users u = usersDao.getByNameInternal("Administrator", UserOrigin.SYSTEM);
			if (u == null || StringUtils.isBlank(u.getPassword())) {
				logger.fatal(method, ErrorMessages.EXCEPTION,
						"The administrator user must exist and have a password set.\n"
								+ "Disable authentication or enable local full access in sm.ini and set a password before turning authentication back on."); // $NON-NLS-1$
				System.exit(1);
			}
		}

		DefaultsDaoServer defaultsService = SpringUtils.getBean(DefaultsDaoServer.class);
		if (defaultsService != null) {
			try {
				String whiteList = defaultsService
						.getSystemDefault("gui.enable.acls.whitelist");
				DefaultAclProvider.initialize(Strings.CI.equals(whiteList, "1"));
				String migrateAcls = defaultsService.getSystemDefault("gui.check.acls.on.startup"); // $NON-NLS-1$
				// Migration runs when the default is missing or "1", and the default is then set
				// to "0" so later starts skip it. The flag is reset even when a DAO bean is
				// missing and no ACLs were checked.
				if (StringUtils.isBlank(migrateAcls)
						|| Strings.CI.equalsAny(migrateAcls, "1")) {
					// Migrate the existing acls before starting the REST application
					logger.info(method, "Starting migration of existing access control lists.");
					AclsDao aclsDao = SpringUtils.getBean(AclsDao.class);
					GroupsDao groupsDao = SpringUtils.getBean(GroupsDao.class);
					if (aclsDao != null && groupsDao != null) {
						// Allow for spamming the logfile with a recurring message
						RecurringLogFilter.cyclicStart();
						try {
							DefaultAclProvider.checkAclsFromDB(aclsDao, groupsDao.getAll());
						} finally {
							// After last failing checkACLs we can reset the filter
							RecurringLogFilter.cyclicDone();
						}
					}
					defaultsService.setSystemDefault("gui.check.acls.on.startup", "0"); // $NON-NLS-1$
					logger.info(method, "Completed migration of existing access control lists.");
				}

				// Reset the GUI installation auth state to 0 if authentication is enabled
				String authState = defaultsService.getSystemDefault("gui.install.auth.state"); // $NON-NLS-1$
				if (DefaultsUtil.toInt(authState) == 1 && param.authEnabled) {
					defaultsService.setSystemDefault("gui.install.auth.state", "0"); // $NON-NLS-1$
				}
			} catch (ServiceException e) {
				// ignore
			}
		}

		logger.info(method, "Starting REST server on " + localHost + ":" + param.gv_port_rmi + "..."); // $NON-NLS-1$
		LoginServiceImpl.setUnitTestMode(false);

		String listenHost = remoteIni.get("UI", "https.listen.host"); // $NON-NLS-1$
		// Start Netty Server
		server = new NettyProtocolServer(param, argStaticLocation, listenHost, getRemoteExec());
		assert server != null;
		// Set the host header to enforce
		server.setEnforceHostHeader((StringUtils.isNotBlank(listenHost) ? listenHost : localHost) + ":"
				+ param.gv_port_rmi);
		server.start(param.gv_port_rmi);

		logger.info(method, "Successfully started the REST server on " + param.gv_port_rmi + " ("
				+ (System.currentTimeMillis() - start) / 1000 + "s).");

		logger.info(method, "REST server is up and reachable using the URL https://{0}:{1}.",
				StringUtils.isNotBlank(listenHost) ? listenHost : localHost, Integer.valueOf(param.gv_port_rmi));
	}

	/**
	 * Shut the server down
	 */
	public static void shutdown() {
		final String method = "shutdown"; // $NON-NLS-1$

		// Shutdown may run before mainImpl has set these fields, so each one is checked before
		// use.
		if (logger != null && StringUtils.isNotBlank(localHost) && param != null) {
			logger.info(method, "Shutting down REST server on " + localHost + ":" + param.gv_port_rmi + "."); // $NON-NLS-1$
		}

		DefaultBufferController.getInstance().shutdown();

		if (server != null) {
			server.stop();
		}

		if (logger != null && StringUtils.isNotBlank(localHost) && param != null) {
			logger.info(method, "Successfully stopped REST server on " + localHost + ":" + param.gv_port_rmi + "."); // $NON-NLS-1$
		}
		// The process always exits with 0 here, even if stopping the buffer or server threw
		// nothing but left work unfinished.
		System.exit(0);
	}

	private static String getSetupLang() {
		final String method = "getSetupLang"; // $NON-NLS-1$
		SesamIni remoteIni = SesamIni.getInstance();
		String setupLang = remoteIni.get("SETUP", "lang"); // $NON-NLS-1$ //$NON-NLS-2$
		logger.info(method, "Get setupLang from sm.ini = '" + setupLang + "'"); // $NON-NLS-1$ //$NON-NLS-2$
		return setupLang;
	}

	public static boolean hasWebInterface() {
		// Returns false until mainImpl has set param. Only the exact lowercase "false" disables
		// the web interface here.
		return param != null && !"false".equals(param.webInterface);
	}

	/**
	 * Checks the UI section of the {@link SesamIni} if the web interface of the
	 * given application is enabled.
	 * 
	 * @param application
	 * @return <code>true</code> if the application has a web interface
	 */
	public static boolean hasWebInterface(final String application) {
		// A missing webInterface.<application> key means enabled. Any value other than "true" (in
		// any case) disables it.
		boolean result = hasWebInterface() && application != null;
		if (result) {
			SesamIni remoteIni = SesamIni.getInstance();
			String value = remoteIni.get("UI", "webInterface." + application);
			if (value == null) {
				result = true;
			} else {
				result = Boolean.parseBoolean(value);
			}
		}

		return result;
	}

	/**
	 * The host name of this server, as the older gui.server.GUIServer handed it out
	 * (restapi.service.CliService); empty until main has read it.
	 */
	public static String getHostName() {
		return localHost;
	}

	/**
	 * The parameters of this server, as the older gui.server.GUIServer handed them out
	 * (restapi.service.CliService); null until main has read them.
	 */
	public static GUIServerParam getServerParams() {
		return param;
	}

	/**
	 * @return the systemSalt
	 */
	public static String getSystemsalt() {
		return systemSalt;
	}

}
