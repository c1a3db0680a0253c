/*
 * Holds the GUI server's startup options as public fields with their defaults. JCommander fills
 * them from command-line flags, and GUIServer also sets them by reflection from a properties file
 * whose keys equal the field names. Fields without @Parameter, such as authEnabled, can therefore
 * only be set through that file.
 */
package de.dorrora.sesam.gui.server;

import com.beust.jcommander.Parameter;

public class GUIServerParam {

	/**
	 * GUIServer replaces this with the sep.sesam.config environment variable or system property
	 * when either one is set.
	 */
	@Parameter(names = {"-o","-O", "-configFile" }, description = "load options from the given file [default=sesam.properties]")
    public String configFile = null;
	
	@Parameter(names = { "-h","-?", "?", "--help" }, description = "show help")
	public boolean help;

	/**
	 * Passed to log4j's Level.toLevel, where a value that is not a level constant maps to DEBUG.
	 */
	@Parameter(names = { "-V","-v", "-verbose" }, description = "set the level of internal tracing")
	public int verbose = 2;

	/**
	 * GUIServer starts the REST component only when this is above 0.
	 */
	@Parameter(names = { "-H", "--http_port" }, description = "set the optional HTTP communication port")
	public int rmiHttpPort = 11403;

	/**
	 * A value of -1 makes GUIServer skip binding the RMI items.
	 */
	@Parameter(names = { "-p", "--rmi_port" }, description = "set the RMI port")
	public int rmiCajoPort = 11401;

	@Parameter(names = { "-R","-r", "--resources" }, description = "set the language")
	public String resources = "en";

	@Parameter(names = { "-W","-w", "--waitTime" }, description = "set <milliseconds> set optional sleep time for Service Startup")
	public long waitTime = 0;

	@Parameter(names = { "-X", "--globalExceptionListener"}, description = "enable global exception listener", hidden = true)
	public boolean globalExceptionListener = false;

	@Parameter(names = { "--skipRights"}, description = "disable right checking with rest calls", hidden = true)
	public boolean skipRights = false;

	@Parameter(names = "--localFullAccess", description="allow full access when a connection comes from localhost - does not need authentication", hidden=true)
	public boolean  localfullAccess = true;

	@Parameter(names = { "-F","-f"}, description = "optional path to the default file store for the web ui for development", hidden=true)
	public String fileStoreLocation = null;

	/**
	 * In seconds; GUIServer multiplies it by 1000 and ignores values of 1 or less.
	 */
	@Parameter(names = { "--mailtimeout", "-M"}, description = "timeout for sending mails in seconds")
	public long mailSendTimeout = 300;

        @Parameter(names = "--startWebInterface", description = "start the webinterface on path /sep/ui/webinterface")
        public boolean startWebInterface = false;

	// vsrv/netty: the settings of the 006 Netty start gui.server.GUIServerImpl, moved in from the 006 copy
	// (checkPermissions, resetRoot, startRssFeed, startVmBuffer) and server.impl.GUIServerParam (the others;
	// -p and -F are taken here); sslCertificate/sslPrivateKey and sesamUserSSLCertificate are the fields of
	// its --sslCertificate, --sslPrivateKey and --sesamUserSslCertificate options
	@Parameter(names = "--port", description = "set the main port")
	public int gv_port_rmi = 11401;

	@Parameter(names = "--webInterface", description = "optional path to the default file store for the web ui for development", hidden = true)
	public String webInterface;

	public boolean authEnabled = false;
	/**
	 * Properties keys are case-sensitive field names, so localfullAccess and localFullAccess are
	 * set separately.
	 */
	public boolean localFullAccess = false;
	public boolean policyBasedPermissions = false;

	@Parameter(names = "--checkPermissions", description = "this will make sure all permissions are available in the db", hidden = true)
	public boolean checkPermissions = false;

	@Parameter(names = "--resetRoot", description = "if set the root user password will be reset to none (requires change) but enabled", hidden = true)
	public boolean resetRoot = false;

	@Parameter(names = "--startRssFeed", description = "start the RSS feed reader thread")
	public boolean startRssFeed = true;

	@Parameter(names = "--startVmBuffer", description = "start the VM Buffer thread")
	public boolean startVmBuffer = true;

	@Parameter(names = "--sslCertificate", description = "path to the X.509 certificate file in PEM format for HTTPS connections")
	public String sslCertificate;

	@Parameter(names = "--sslPrivateKey", description = "path to PKCS#8 private key file in PEM format for HTTPS connections")
	public String sslPrivateKey;

	@Parameter(names = "--sesamUserSslCertificate", description = "path to X.509 certificate file in PEM format for user authentication (defaults to 'auto' to generate a file on startup)")
	public String sesamUserSSLCertificate = "auto";

}
